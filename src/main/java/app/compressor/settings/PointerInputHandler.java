/*
 * Runs one of two gesture detectors in the given pointer scope, each tied to a shared
 * BooleanState. Variant 0 uses tap detection with a TapGestureHandler. Any other variant uses
 * GestureDetector.detectGestures with two helper callbacks built from the same scope and state.
 */
package app.compressor.settings;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.callbacks.ScopedCallback;
import app.core3.Unit;
import app.gestures.GestureDetector;
import app.gestures.GestureLambda;
import app.gestures.TapGestures;
import app.pointer.ComposeScope;
import app.runtime.BooleanState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PointerInputHandler implements PointerInputEventHandler {
    public final int variant;
    public final BooleanState state;

    public PointerInputHandler(final BooleanState state, final int v) {
        this.variant = v;
        this.state = state;
    }

    @Override
    public final Object invoke(final ComposeScope composeScope, final Continuation continuation) {
        switch (this.variant) {
            case 0: {
                Object result = TapGestures.detectTapGestures(composeScope, null, new TapGestureHandler(composeScope, this.state, null), null, continuation, 11);
                // If the detector suspended, the suspension marker is returned so the coroutine
                // can resume later. A completed call yields Unit instead.
                return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
            }
            default: {
                BooleanState state = this.state;
                Object result = GestureDetector.detectGestures(composeScope, new GestureLambda(28, composeScope, state), new ScopedCallback(22, composeScope, state), continuation, 6);
                // The same rule applies here: the suspension marker is passed up, and anything
                // else becomes Unit.
                return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
            }
        }
    }
}
