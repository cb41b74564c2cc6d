/*
 * Adapts raw Android key events to two replaceable callbacks by wrapping each event in a
 * KeyEventWrapper; the callback's Boolean result says whether the event was handled, and an unset
 * callback gives false.
 */
package app.input;

import android.view.KeyEvent;

import app.callbacks.Callback;

import app.filter.ModifierNode;

public final class ComposeKeyEventHandler extends ModifierNode implements KeyEventHandler {

    public Callback onKeyEventCallback;

    public Callback onPreviewKeyEventCallback;

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        Callback callback = this.onKeyEventCallback;
        if (callback != null) {
            // The callback must return a Boolean: any other type fails the cast, and a null result
            // fails at booleanValue().
            return ((Boolean) callback.invoke(new KeyEventWrapper(event))).booleanValue();
        }
        return false;
    }

    @Override
    public final boolean onPreviewKeyEvent(KeyEvent event) {
        Callback callback = this.onPreviewKeyEventCallback;
        if (callback != null) {
            return ((Boolean) callback.invoke(new KeyEventWrapper(event))).booleanValue();
        }
        return false;
    }
}
