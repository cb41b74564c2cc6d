package app.compressor

import android.content.Context
import android.util.Log
import app.auth.IoTask
import aichat.ui.OutboxJobs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import prefs.AssistantPrefs

/**
 * Profile cleanup work. [kind] `0` deletes the working directory (with a timeout) and clears the
 * stored preference, any other [kind] flushes the outbox for [context].
 */
class ProfileCleanupLambda(private val context: Context?, private val kind: Int) :
    suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            try {
                // Bounded to five seconds so a slow deletion cannot hold up the remaining cleanup.
                withTimeout(5000, IoTask(2, null, 5))
            } catch (e: Exception) {
                // Timeout and deletion failures are logged only, so the preference is still
                // cleared.
                Log.d("ProfileScreenVM", "onCleared deleteDir: " + e.message)
            }
            // The preference is cleared only when a context was supplied.
            if (context != null) {
                try {
                    AssistantPrefs.putValue(null, "rret_sfrdf", String::class.java)
                } catch (e2: Exception) {
                    Log.d("ProfileScreenVM", "onCleared SharedPref: " + e2.message)
                }
            }
        } else {
            OutboxJobs.flushOutbox(context)
        }
    }
}
