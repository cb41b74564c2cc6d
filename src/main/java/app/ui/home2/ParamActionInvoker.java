/*
 * A Compose content callback that draws one piece of the owner's home screen UI, chosen by the
 * mode fixed at construction. Modes 0 and 1 both draw the body, 2 the crown badge, 3 the purchase
 * card, 4 the compress card, 5 the avatar, and any other value the right arrow button.
 */
package app.ui.home2;

import androidx.compose.runtime.Composer;

import app.ui.state.ProcessingLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamActionInvoker implements Function2 {

    public final int mode;

    public final ProcessingLogger owner;

    public ParamActionInvoker(ProcessingLogger activity, int unused, int index) {

        this.mode = index;

        this.owner = activity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int callIndex = this.mode;

        Composer composer = (Composer) composerArg;

        ((Integer) changedArg).intValue();

        // Each branch passes the current Composer and the same g0.b_2.j(1) value, so only the
        // composable called differs between modes.
        switch (callIndex) {

            case 0:

                owner.drawBody(composer, g0.b_2.j(1));

                break;

            case 1:

                owner.drawBody(composer, g0.b_2.j(1));

                break;

            case 2:

                owner.CrownBadge(composer, g0.b_2.j(1));

                break;

            case 3:

                owner.renderPurchaseCard(composer, g0.b_2.j(1));

                break;

            case 4:

                owner.CompressCard(composer, g0.b_2.j(1));

                break;

            case 5:

                owner.renderAvatar(composer, g0.b_2.j(1));

                break;

            default:

                owner.ArrowRightButton(composer, g0.b_2.j(1));
        }
        return Unit.INSTANCE;
    }
}
