/*
 * Runs one of three gesture detectors on a pointer input scope, chosen by kind: 0 uses B.K_2.e, 1
 * uses k1_2.d, and any other value runs an S.b_2 block through N0. The first two pass a new A.e_2
 * or B.a_2 built from the scope and handler, while the third builds S.b_2 from handler alone.
 */
package app.functions;

import B.k1_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Pointer input handlers that forward detected gestures to the given callback.
 */
public final class PointerInputLambda implements PointerInputEventHandler {
    public final int kind;
    public final xf.k handler;
    public PointerInputLambda(int kind, xf.k handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final Object invoke(K0.t_2 scope, Continuation continuation) {
        if (kind == 0) {
            Object resultObject = B.K_2.e(scope, null, new A.e_2(21, scope, handler), continuation, 7);
            // A suspended result is passed back unchanged; any other result is replaced by
            // mf.z_2.a.
            return resultObject == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? resultObject : mf.z_2.a;
        } else if (kind == 1) {
            Object resultObject = k1_2.d(scope, null, null, new B.a_2(26, scope, handler), continuation, 7);
            return resultObject == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? resultObject : mf.z_2.a;
        } else {
            S.b_2 block = new S.b_2(1, null, this.handler);
            Object resultObject = ((K0.F_2) scope).N0(block, continuation);
            return resultObject == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? resultObject : mf.z_2.a;
        }
    }

}
