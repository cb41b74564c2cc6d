/*
 * Composable content that shows a dropdown menu of DropdownItemsContent for a captured list, title
 * and back-button flag. Each of the three selector branches runs the same pattern: decide whether
 * to execute, fetch or build a remembered ScreenAction dismiss callback, then call DropdownMenu
 * with a content lambda. The branches differ only in the ScreenAction code, the content variant
 * and the lambda key. Selector 0 uses code 22 with variant 1, selector 1 uses code 21 with variant
 * 0, and any other value uses code 24 with variant 2.
 */
package app.functions;

import app.filter.Modifier;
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

import java.util.List;

public final class ScaffoldContentComposable implements Function2 {
    /**
     * Passed as the first DropdownMenu argument, the same position CardComposable fills from its
     * expanded flags.
     */
    public final boolean enabled;
    public final MediaScreenHandler owner;
    public final List items;
    /**
     * The title, items, owner and back-button flag are handed unchanged to every
     * DropdownItemsContent built here.
     */
    public final String title;
    public final boolean showBackButton;
    public final int selector;

    public ScaffoldContentComposable(boolean enabled, MediaScreenHandler owner, List items, String title, boolean showBackButton, int selector) {
        this.selector = selector;
        this.enabled = enabled;
        this.owner = owner;
        this.items = items;
        this.title = title;
        this.showBackButton = showBackButton;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.selector) {
            case 0:
                Composer composer = (Composer) p1;
                int flags = ((Integer) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // flags 2 makes the second argument false, while 0 or 3 make it true; when
                // shouldExecute returns false, only skipToGroupEnd runs.
                if (composerImpl.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    // The dismiss callback is remembered and only recreated when the owner changes
                    boolean ownerChanged = composerImpl.changed(this.owner);
                    Object dismissAction = composerImpl.rememberedValue();
                    // EMPTY means nothing has been stored yet, so the first pass also creates the
                    // ScreenAction and writes it into the slot.
                    if (ownerChanged || dismissAction == ComposeSlots.EMPTY) {
                        dismissAction = new ScreenAction(this.owner, 22);
                        composerImpl.updateRememberedValue(dismissAction);
                    }
                    Function0 onDismiss = (Function0) dismissAction;
                    Modifier m = ExtraBillingParams.modifier();
                    // Content variant 1 is used for selector 0, so the selector and the variant
                    // number do not match in this branch.
                    DropdownMenuKt.DropdownMenu(this.enabled, onDismiss, m, 0L, null, null, null, 0L, 0.0f, 0.0f, null, ComposableLambdas.rememberComposableLambda(-53061352,
                            new DropdownItemsContent(this.items, this.title, this.owner, this.showBackButton, 1),
                            composerImpl), composerImpl, 0, 2040);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Selector 1 pairs with ScreenAction code 21 and content variant 0.
            case 1:
                Composer composer2 = (Composer) p1;
                int flags2 = ((Integer) p2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                // Same execute test as the first branch; a false result only skips the group.
                if (composerImpl2.shouldExecute(flags2 & 1, (flags2 & 3) != 2)) {
                    // changed() is read before rememberedValue(), in the same order as the other
                    // branches, so the stored callback is fetched the same way on every pass.
                    boolean ownerChanged2 = composerImpl2.changed(this.owner);
                    Object dismissAction2 = composerImpl2.rememberedValue();
                    if (ownerChanged2 || dismissAction2 == ComposeSlots.EMPTY) {
                        dismissAction2 = new ScreenAction(this.owner, 21);
                        composerImpl2.updateRememberedValue(dismissAction2);
                    }
                    Function0 onDismiss2 = (Function0) dismissAction2;
                    Modifier m2 = ExtraBillingParams.modifier();
                    // Its lambda key is distinct from the keys in the other two branches.
                    DropdownMenuKt.DropdownMenu(this.enabled, onDismiss2, m2, 0L, null, null, null, 0L, 0.0f, 0.0f, null, ComposableLambdas.rememberComposableLambda(768239138,
                            new DropdownItemsContent(this.items, this.title, this.owner, this.showBackButton, 0),
                            composerImpl2), composerImpl2, 0, 2040);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Any selector other than 0 or 1 reaches this branch, which uses ScreenAction code 24
            // and content variant 2.
            default:
                Composer composer3 = (Composer) p1;
                int flags3 = ((Integer) p2).intValue();
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                if (composerImpl3.shouldExecute(flags3 & 1, (flags3 & 3) != 2)) {
                    boolean ownerChanged3 = composerImpl3.changed(this.owner);
                    Object dismissAction3 = composerImpl3.rememberedValue();
                    if (ownerChanged3 || dismissAction3 == ComposeSlots.EMPTY) {
                        // Rebuilt only when owner changed or the slot is still EMPTY; otherwise
                        // the stored callback is reused.
                        dismissAction3 = new ScreenAction(this.owner, 24);
                        composerImpl3.updateRememberedValue(dismissAction3);
                    }
                    Function0 onDismiss3 = (Function0) dismissAction3;
                    Modifier m3 = ExtraBillingParams.modifier();
                    // The same captured items, title, owner and back-button flag go into variant 2
                    // under this branch's own key.
                    DropdownMenuKt.DropdownMenu(this.enabled, onDismiss3, m3, 0L, null, null, null, 0L, 0.0f, 0.0f, null, ComposableLambdas.rememberComposableLambda(1348338785,
                            new DropdownItemsContent(this.items, this.title, this.owner, this.showBackButton, 2),
                            composerImpl3), composerImpl3, 0, 2040);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
