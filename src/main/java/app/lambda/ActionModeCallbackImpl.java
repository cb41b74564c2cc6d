/*
 * Adapts a BufferedSink to the platform's floating action mode callback. The sink fills the menu
 * on create and on prepare, supplies the content rectangle, and has its menuScope closed when the
 * mode ends.
 */
package app.lambda;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.geometry.Size2;

public final class ActionModeCallbackImpl extends ActionMode.Callback2 implements ActionMode.Callback {

    public final BufferedSink sink;

    public ActionModeCallbackImpl(BufferedSink bufferedSink) {
        this.sink = bufferedSink;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        this.sink.getClass();
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        this.sink.populateMenu(menu);
        // An empty menu returns false, which stops the action mode from starting, so no toolbar
        // appears with nothing in it.
        return menu.size() > 0;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        this.sink.menuScope.close();
    }

    @Override
    public final void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        Size2 size2 = (Size2) this.sink.contentRect.invoke();
        // Each edge is rounded to a whole pixel; for example, left 10.5 becomes 11 and top 3.4
        // becomes 3.
        outRect.set(Math.round(size2.left), Math.round(size2.top), Math.round(size2.right), Math.round(size2.bottom));
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return this.sink.populateMenu(menu);
    }
}
