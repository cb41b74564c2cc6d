/*
 * Node contract for preview and main key handling; each method returns true when it consumes the
 * event.
 */
package app.input;

import androidx.compose.ui.node.DelegatableNode;

import android.view.KeyEvent;

public interface KeyEventHandler extends DelegatableNode {
    boolean onKeyEvent(KeyEvent event);

    boolean onPreviewKeyEvent(KeyEvent event);
}
