/*
 * Singleton pointer handler that passes the Compose pointer scope to TapGestures.handlePointer
 * with a ProcessTextLambda(18) callback.
 */
package aichat.ui;

import foundation.TapGestures;
import app.core2.ProcessTextLambda;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import pointer.ComposeScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DefaultPointerInputHandler implements PointerInputEventHandler {
    public static final DefaultPointerInputHandler INSTANCE = new DefaultPointerInputHandler();

    @Override
    public final Object invoke(final ComposeScope composeScope, final Continuation continuation) {
        final Object handlePointer = TapGestures.handlePointer(composeScope, null, null, new ProcessTextLambda(18), continuation, 7);
        // A suspended marker must be returned unchanged so the coroutine can resume later. Any
        // other result means the call finished, so Unit is returned.
        if (handlePointer == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return handlePointer;
        }
        return Unit.INSTANCE;
    }
}
