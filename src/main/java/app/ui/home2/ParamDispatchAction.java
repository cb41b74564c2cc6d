/*
 * A Compose content callback that draws part of a Metadata2 layout: mode 0 renders its body, and
 * any other mode renders its header. The mode is set once at construction, and each call passes
 * the current Composer along with the value from g0.b_2.j(1).
 */
package app.ui.home2;

import androidx.compose.runtime.Composer;

import app.processing5.Metadata2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamDispatchAction implements Function2 {

    public final int mode;

    public final Metadata2 target;

    public ParamDispatchAction(Metadata2 paramLayout, int unused, int index) {

        this.mode = index;

        this.target = paramLayout;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int callIndex = this.mode;

        Composer composer = (Composer) composerArg;

        ((Integer) changedArg).intValue();

        switch (callIndex) {

            case 0:

                target.renderBody(composer, g0.b_2.j(1));

                break;

            default:

                target.renderHeader(composer, g0.b_2.j(1));
        }
        return Unit.INSTANCE;
    }
}
