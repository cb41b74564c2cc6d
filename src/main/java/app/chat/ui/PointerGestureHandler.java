/*
 * Runs tap detection through B.k1_2.d for a stored action, which it wraps in a B.y_2 whose first
 * argument depends on mode.
 */
package app.chat.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

// Detects taps and runs the action; the mode picks the tap callback variant.
public final class PointerGestureHandler implements PointerInputEventHandler {
    /**
     * Mode 0 maps to B.y_2 variant 4, mode 1 to variant 9, and any other mode to variant 11.
     */
    public final int mode;
    public final xf.a_2 action;

    public PointerGestureHandler(int mode, xf.a_2 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object invoke(K0.t_2 p1, Continuation p2) {
        switch (mode) {
            case 0:
                // A new B.y_2 wrapper is built on each invocation, and the call may suspend.
                Object result = B.k1_2.d(p1, null, null, new B.y_2(4, action), p2, 7);
                // The suspension marker is returned as it is so the coroutine can resume later;
                // any other result becomes mf.z_2.a.
                if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) result = mf.z_2.a;
                return result;
            case 1:
                result = B.k1_2.d(p1, null, null, new B.y_2(9, action), p2, 7);
                if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) result = mf.z_2.a;
                return result;
            default:
                result = B.k1_2.d(p1, null, null, new B.y_2(11, action), p2, 7);
                if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) result = mf.z_2.a;
                return result;
        }
    }
}
