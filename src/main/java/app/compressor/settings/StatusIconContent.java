/*
 * Draws part of one AudioSubtitleOption as a composable lambda with two variants. Variant 0 draws
 * the option's title as 14 sp text in the primary text color. Any other variant draws a 15-size
 * icon in the theme's icon tint, chosen by the option's selected and highlighted flags. Both
 * variants read the composer and change flags from the two arguments, and skip their content
 * through skipToGroupEnd when shouldExecute returns false.
 */
package app.compressor.settings;

import androidx.compose.foundation.layout.SizeKt;

import app.compressor.AudioSubtitleOption;
import app.core3.Unit;
import app.font.FontWeight;
import app.functions.SuspendFunction2;
import app.tasks4.ImageComposable;
import app.tasks4.TextComponent;
import Tg.PainterResources;
import app.runtime.Composer;
import app.runtime.ComposerImpl;
import app.theme.ThemeController;
import app.filter.ModifierCompanion;

import com.bumptech.glide.TextSizes;

public final class StatusIconContent implements SuspendFunction2 {
    public final int variant;
    public final AudioSubtitleOption model;

    public StatusIconContent(final AudioSubtitleOption model, final int variant) {
        this.variant = variant;
        this.model = model;
    }

    @Override
    public final Object invoke(final Object objA, final Object objB) {
        switch (this.variant) {
            case 0: {
                // variant 0 draws the option's label, bold when selected
                Composer composer = (Composer) objA;
                int changed = (Integer) objB;
                // shouldRun is false only when the low two bits are 2: changed 6 gives false with
                // forceFlag 0, and changed 7 gives true with forceFlag 1.
                boolean shouldRun = (changed & 3) != 2;
                int forceFlag = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(forceFlag, shouldRun)) {
                    AudioSubtitleOption model = this.model;
                    String title = model.title;
                    long fontSize = TextSizes.sp(14);
                    // The colour is read from ThemeController each time this branch runs.
                    TextComponent.Text(title, null, ThemeController.colors().textPrimary, fontSize, null,
                            model.selected ? FontWeight.Bold : FontWeight.Normal, null, 0L, null, 0L, 0, false,
                            0, 0, null, null, composerImpl, 24576, 0, 262058);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // any other variant draws the status icon of the option
                Composer composer = (Composer) objA;
                int changed = (Integer) objB;
                boolean shouldRun = (changed & 3) != 2;
                int forceFlag = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(forceFlag, shouldRun)) {
                    AudioSubtitleOption model = this.model;
                    boolean selected = model.selected;
                    ModifierCompanion modifier = ModifierCompanion.INSTANCE;
                    // Selected wins over highlighted, so a selected and highlighted option shows
                    // only the selected icon.
                    if (selected) {
                        composerImpl.startReplaceGroup(709243530);
                        ImageComposable.Icon(PainterResources.painterResource(2131231357, composerImpl, 6), null,
                                SizeKt.size(modifier, 15), ThemeController.colors().iconTint, composerImpl, 432, 0);
                        composerImpl.endReplaceGroup(false);
                    } else {
                        // An option that is neither selected nor highlighted draws nothing, but it
                        // still opens and closes a replace group.
                        if (model.highlighted) {
                            composerImpl.startReplaceGroup(709719752);
                            ImageComposable.Icon(PainterResources.painterResource(2131231307, composerImpl, 6), null,
                                    SizeKt.size(modifier, 15), ThemeController.colors().iconTint, composerImpl, 432, 0);
                        } else {
                            // The empty group keeps the start and end calls paired, so the
                            // endReplaceGroup below matches exactly one start in either inner
                            // branch.
                            composerImpl.startReplaceGroup(695483250);
                        }
                        composerImpl.endReplaceGroup(false);
                    }
                } else {
                    // Taken when shouldExecute returns false, skipping this group's content.
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
