/*
 * Runs pointer tap detection through B.k1_2.d with one fixed callback; the single stateless
 * INSTANCE can serve every caller.
 */
package app.chat.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.core2.ProcessTextLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

// Detects taps with a fixed tap callback.
public final class DefaultPointerHandler implements PointerInputEventHandler {
    public static final DefaultPointerHandler INSTANCE = new DefaultPointerHandler();

    @Override
    public final Object invoke(K0.t_2 p1, Continuation p2) {
        // Passes the pointer scope, two null options, a new ProcessTextLambda(18) callback, the
        // continuation and mask 7; the call may suspend.
        Object result = B.k1_2.d(p1, null, null, new ProcessTextLambda(18), p2, 7);
        // The suspension marker must go back unchanged so the coroutine can resume later; any
        // finished result is replaced by mf.z_2.a.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return mf.z_2.a;
        }
    }
}
