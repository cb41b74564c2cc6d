/*
 * Composable content that shows a dropdown menu for one of two settings held in a
 * HighQualitySettingsState. Selector 0 reads the frame-rate expanded flag, and any other value
 * reads the resolution flag. Each branch builds its own ScreenAction dismiss callback and
 * QualityMenuContent variant. The callback is kept in the composer's remembered slot so later
 * passes reuse it. When the composer reports nothing to do, the group is skipped.
 */
package app.functions;

import app.compressor.HighQualitySettingsState;
import app.screens2.MediaScreenHandler;
import app.tasks4.DropdownMenuKt;
import g0.ComposeSlots;
import g0.Composer;
import g0.ComposerImpl;
import mf.Unit;
import o0.ComposableLambdas;
import O2.ExtraBillingParams;
import xf.Function0;
import xf.Function2;

public final class CardComposable implements Function2 {
    public final HighQualitySettingsState card;
    public final MediaScreenHandler owner;
    public final int selector;

    public CardComposable(HighQualitySettingsState card, MediaScreenHandler owner, int selector) {
        this.selector = selector;
        this.card = card;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.selector) {
            case 0:
                Composer composer = (Composer) p1;
                int flags = ((Integer) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The first argument is bit 0 of flags and the second is whether the low two bits
                // differ from 2: flags 2 gives false, while flags 0 or 3 give true; a false result
                // skips the body via skipToGroupEnd.
                if (composerImpl.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    // The flag is read from the card on every pass and is not remembered, so a
                    // change on the card shows up on the next recomposition.
                    boolean expanded = this.card.isFrameRateDropdownExpanded;
                    // The dismiss callback is remembered and only recreated when the owner changes
                    boolean ownerChanged = composerImpl.changed(this.owner);
                    Object dismissAction = composerImpl.rememberedValue();
                    // EMPTY marks a slot with nothing stored yet, so the first pass also builds
                    // and stores the ScreenAction.
                    if (ownerChanged || dismissAction == ComposeSlots.EMPTY) {
                        dismissAction = new ScreenAction(this.owner, 25);
                        composerImpl.updateRememberedValue(dismissAction);
                    }
                    // The content lambda captures the same card and owner with variant 0, under a
                    // constant key that differs from the resolution branch's key.
                    DropdownMenuKt.DropdownMenu(expanded, (Function0) dismissAction, ExtraBillingParams.modifier(), 0L, null, null, null, 0L, 0.0f, 0.0f, null, ComposableLambdas.rememberComposableLambda(281719669, new QualityMenuContent(this.card, this.owner, 0), composerImpl), composerImpl, 0, 2040);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Every selector except 0 ends up here, showing the resolution menu with ScreenAction
            // code 26 and content variant 1.
            default:
                Composer composer2 = (Composer) p1;
                int flags2 = ((Integer) p2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (composerImpl2.shouldExecute(flags2 & 1, (flags2 & 3) != 2)) {
                    boolean expanded2 = this.card.isResolutionDropdownExpanded;
                    boolean ownerChanged2 = composerImpl2.changed(this.owner);
                    Object dismissAction2 = composerImpl2.rememberedValue();
                    if (ownerChanged2 || dismissAction2 == ComposeSlots.EMPTY) {
                        dismissAction2 = new ScreenAction(this.owner, 26);
                        composerImpl2.updateRememberedValue(dismissAction2);
                    }
                    DropdownMenuKt.DropdownMenu(expanded2, (Function0) dismissAction2, ExtraBillingParams.modifier(), 0L, null, null, null, 0L, 0.0f, 0.0f, null, ComposableLambdas.rememberComposableLambda(-1657133186, new QualityMenuContent(this.card, this.owner, 1), composerImpl2), composerImpl2, 0, 2040);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
