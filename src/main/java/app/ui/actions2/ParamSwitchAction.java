/*
 * A Compose content callback, taking a Composer and an Int, that calls one of four settings
 * composables on the target. The mode fixed at construction picks it: 0 draws the content, 1 the
 * header, 2 the options, and any other value the footer.
 */
package app.ui.actions2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamSwitchAction implements Function2 {

    public final int mode;

    public final CompressionSettings target;

    public ParamSwitchAction(CompressionSettings paramPanel, int unused, int index) {

        this.mode = index;

        this.target = paramPanel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int itemIndex = this.mode;

        Composer composer = (Composer) composerArg;

        ((Integer) changedArg).intValue();

        // Every branch passes the current Composer and the same g0.b_2.j(9) value, so modes differ
        // only in which composable is called.
        switch (itemIndex) {

            case 0:

                target.SettingsContent(composer, g0.b_2.j(9));

                break;

            case 1:

                target.SettingsHeader(composer, g0.b_2.j(9));

                break;

            case 2:

                target.SettingsOptions(composer, g0.b_2.j(9));

                break;

            default:

                target.SettingsFooter(composer, g0.b_2.j(9));
        }
        return Unit.INSTANCE;
    }
}
