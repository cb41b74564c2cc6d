/*
 * Coroutine exception handler that reports uncaught coroutine exceptions to Firebase Crashlytics,
 * tagged with a module label and the failing coroutine's context.
 */
package app.ads4;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CrashlyticsExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        // The two log lines go first so they appear with the recorded exception; any Exception
        // raised while reporting is swallowed, so the handler does not throw.
        try {
            FirebaseCrashlytics.getInstance().log("Module: AdHelper");
            FirebaseCrashlytics.getInstance().log("CoroutineContext: " + coroutineContext);
            FirebaseCrashlytics.getInstance().recordException(th);
        } catch (Exception unused) {
        }
    }

    /**
     * The key decides which slot of a coroutine context this element occupies.
     */
    public CrashlyticsExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
