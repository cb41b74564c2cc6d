/*
 * Stateless pointer-input handler whose invoke returns Unit at once, without reading the scope or
 * suspending, so one shared instance serves every caller.
 */
package app.purchase2;

import app.pointer.ComposeScope;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.coroutines.Continuation;

import app.lang.Unit;

public final class NoOpPointerInputHandler implements PointerInputEventHandler {

    public static final NoOpPointerInputHandler instance = new NoOpPointerInputHandler();

    @Override
    public final Object invoke(ComposeScope scope, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
