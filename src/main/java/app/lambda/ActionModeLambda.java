/*
 * Bundles four actions over one SuspendableRunner, chosen by kind: run a click block on the view's
 * handler thread, invalidate the current action mode, invalidate only its content rectangle, or
 * start the selection observer as a disposable effect. Kinds 1 and 2 do nothing while the runner
 * holds no action mode.
 */
package app.lambda;

import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;

import app.callbacks.Callback;
import app.callbacks.ClickAction;
import app.core3.Unit;
import app.effects.DisposableHandle2;
import app.platform.TaggedRunnable;
import app.runtime.DisposableScope;

public final class ActionModeLambda implements Callback {
    public final int kind;
    public final SuspendableRunner runner;

    public ActionModeLambda(SuspendableRunner suspendableRunner, int kind) {
        this.kind = kind;
        this.runner = suspendableRunner;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        SuspendableRunner suspendableRunner = this.runner;
        switch (kind) {
            case 0:
                ClickAction block = (ClickAction) obj;
                View view = suspendableRunner.view;
                Handler handler = view.getHandler();
                // Runs the block inline when the caller is already on the view's looper, and posts
                // it otherwise. If the view has no handler and the calling thread has no looper,
                // both sides are null, so the block also runs inline.
                if ((handler != null ? handler.getLooper() : null) == Looper.myLooper()) {
                    block.invoke();
                } else {
                    Handler handler2 = view.getHandler();
                    // If the view has no handler but the caller runs on a looper thread, the block
                    // is dropped.
                    if (handler2 != null) {
                        handler2.post(new TaggedRunnable(1, block));
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ActionMode actionMode = suspendableRunner.actionMode;
                if (actionMode != null) {
                    // Invalidating makes the platform call onPrepareActionMode again, so the menu
                    // is rebuilt from the sink.
                    actionMode.invalidate();
                }
                return Unit.INSTANCE;
            case 2:
                ActionMode actionMode2 = suspendableRunner.actionMode;
                if (actionMode2 != null) {
                    actionMode2.invalidateContentRect();
                }
                return Unit.INSTANCE;
            default:
                DisposableScope $this$DisposableEffect = (DisposableScope) obj;
                suspendableRunner.selectionObserver.start();
                return new DisposableHandle2(suspendableRunner, 11);
        }
    }
}
