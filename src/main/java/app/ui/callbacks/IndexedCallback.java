/*
 * Compose restart block that redraws one section of a ScreenState. Modes 0 and 1 call
 * renderHeader, mode 2 calls renderContent and any other value calls renderFooter. Each call
 * passes the Composer and updateChangedFlags(1), since no flags are captured at creation.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.util.ScreenState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IndexedCallback implements Function2 {

    public final int mode;
    public final ScreenState controller;

    /**
     * The last argument becomes mode and selects the section that invoke draws.
     */
    public IndexedCallback(ScreenState  controller, int versionName, int defaultMode) {
        this.mode = defaultMode;
  this.controller = controller;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        // p1 must be a Composer; p2 is unboxed from Integer, so a null or a non-Integer throws.
        Composer m = (Composer) p1;
        ((Integer) p2).intValue();
        switch (mode) {
            case 0: {
                int m1 = RecomposeScopeImplKt.updateChangedFlags(1);
                this.controller.renderHeader(m, m1);
                break;
            }
            case 1: {
                int m1 = RecomposeScopeImplKt.updateChangedFlags(1);
this.controller.renderHeader(m, m1);

                break;
            }
            case 2: {
                int m1 = RecomposeScopeImplKt.updateChangedFlags(1);
    this.controller.renderContent(m, m1);

                break;
            }
            default: {
                int m1 = RecomposeScopeImplKt.updateChangedFlags(1);
    this.controller.renderFooter(m, m1);

                break;
            }
        }
        return Unit.INSTANCE;
    }
}
