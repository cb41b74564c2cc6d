/*
 * Success listener for a Play services Task that forwards the result by kind. Kind 0 passes it to
 * a ConfigLoader's invoke. Any other kind hands the target, cast to StreamCallback, and the result
 * to a static method of InAppMessageStreamManager.
 */
package app.callback;

import app.config.ConfigLoader;

import app.stream.StreamCallback;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;

public final class TaskSuccessCallback implements OnSuccessListener {
    public final int kind;
    public final Object target;

    public TaskSuccessCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override  // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                ((ConfigLoader) target).invoke(obj);
                return;
            default:
                InAppMessageStreamManager.m((StreamCallback) target, obj);
                return;
        }
    }
}
