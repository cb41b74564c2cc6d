/*
 * A Compose content callback that draws part of the icon holder's layout, chosen by the
 * construction-time mode. Modes 0 and 1 both show the item list, 2 renders the header, and any
 * other value draws the header row.
 */
package app.ui.home2;

import androidx.compose.runtime.Composer;

import app.conversion.ComposeIconHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamDispatchAction2 implements Function2 {

    public final int mode;

    public final ComposeIconHolder target;

    public ParamDispatchAction2(ComposeIconHolder iconHost, int unused, int index) {

        this.mode = index;

        this.target = iconHost;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selector = this.mode;

        Composer composer = (Composer) composerArg;

        ((Integer) changedArg).intValue();

        // Modes 0 and 1 lead to the same call, so two callbacks built with those modes draw the
        // same thing. Negative modes fall to the default header row.
        switch (selector) {

            case 0:

                target.showItems(composer, g0.b_2.j(1));

                break;

            case 1:

                target.showItems(composer, g0.b_2.j(1));

                break;

            case 2:

                target.renderHeader(composer, g0.b_2.j(1));

                break;

            default:

                target.drawHeaderRow(composer, g0.b_2.j(1));
        }

        return Unit.INSTANCE;
    }
}
