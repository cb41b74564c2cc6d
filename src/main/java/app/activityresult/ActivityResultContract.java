/*
 * Abstract base for a contract that builds a launch Intent from an input and turns the returned
 * result code and Intent back into an output.
 */
package app.activityresult;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract {
    public abstract Intent createIntent(Context context, Object input);

    /**
     * Returns null unless a subclass overrides it.
     */
    public androidx.activity.result.contract.ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);
}
