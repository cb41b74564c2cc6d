/*
 * Runs one of two no-argument actions on a shared ComposeContent, picked by $r8$classId. Action 0
 * clears the loading flag and then reports an empty result list through the content's callback.
 * Any other id only calls onStart on that callback. Both return z_2.a when a callback is present
 * and null when it is absent.
 */
package app.feedback.compose;

import app.compose.lambdas.ComposeContent;

import app.ui.callbacks2.ResultCallback;

import g0.G0_2;
import g0.Y_2;

import java.util.ArrayList;

import mf.z_2;

public final class ClearAction implements xf.a_2 {
    public final int $r8$classId;
    public final ComposeContent $this_run;

    public ClearAction(ComposeContent composeContent, int classId) {
        this.$r8$classId = classId;
        this.$this_run = composeContent;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the first branch; every other id, including a negative one, falls to
        // default.
        switch (this.$r8$classId) {
            case 0:
                {
                    ComposeContent composeContent = this.$this_run;
                    Y_2 loading = (Y_2) composeContent.loading;
                    Boolean value = Boolean.FALSE;
                    ((G0_2) loading).setValue(value);
                    ResultCallback resultCallback = (ResultCallback) composeContent.callback;
                    z_2 unit = null;
                    if (resultCallback != null) {
                        // The key is cast to String and paired with a fresh empty list and null,
                        // so the callback always gets an empty result here.
                        resultCallback.onResult((String) composeContent.key, new ArrayList<>(), null);
                        unit = z_2.a;
                    }
                    return unit;
                }
            default:
                {
                    ResultCallback resultCallback2 = (ResultCallback) this.$this_run.callback;
                    z_2 unit;
                    if (resultCallback2 != null) {
                        resultCallback2.onStart();
                        unit = z_2.a;
                    } else {
                        unit = null;
                    }
                    return unit;
                }
        }
    }
}
