/*
 * A Compose content callback for the delete account part of the owner's settings UI, selected by
 * the mode fixed at construction. Mode 0 draws the delete account icon, 1 the second content
 * block, 2 the delete account dialog, and any other value the section.
 */
package app.ui.switches;

import androidx.compose.runtime.Composer;

import app.ui.state.ProcessingLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamSwitchAction implements Function2 {

    public final int mode;

    public final ProcessingLogger owner;

    public ParamSwitchAction(ProcessingLogger activity, int unused, int index) {

        this.mode = index;

        this.owner = activity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int callIndex = this.mode;

        Composer composer = (Composer) composerArg;

        ((Integer) changedArg).intValue();

        // Any value outside 0 to 2, negatives included, falls through to the section.
        switch (callIndex) {

            case 0:

                owner.DeleteAccountIcon(composer, g0.b_2.j(1));

                break;

            case 1:

                owner.renderContent2(composer, g0.b_2.j(1));

                break;

            case 2:

                owner.DeleteAccountDialog(composer, g0.b_2.j(1));

                break;

            default:

                owner.renderSection(composer, g0.b_2.j(1));
        }
        return Unit.INSTANCE;
    }
}
