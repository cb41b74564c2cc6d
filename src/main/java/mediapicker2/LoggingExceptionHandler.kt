/*
 * Handles uncaught coroutine failures by logging a module tag and the context to Crashlytics,
 * recording the exception, and then rethrowing it.
 */
package mediapicker2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Each Crashlytics call has its own try, so a failure in one still lets the later calls
        // and the final rethrow run.
        try {
            FirebaseCrashlytics.getInstance().log("Module: MediaPicker")
        } catch (ignored: Exception) {
        }
        try {
            FirebaseCrashlytics.getInstance().log("CoroutineContext: $context")
        } catch (ignored: Exception) {
        }
        try {
            FirebaseCrashlytics.getInstance().recordException(exception)
        } catch (ignored: Exception) {
        }
        // Rethrowing means this handler only logs, and the failure still propagates out of
        // handleException.
        throw exception
    }
}
