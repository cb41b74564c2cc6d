/*
 * Exceptions thrown by these calls are swallowed, so run never fails. The topic calls return a
 * Task that is not awaited, so whether the subscription change succeeds is not observed here. run
 * does not suspend.
 */
package app.config2

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File

// mode 0 deletes the file at the given path, mode 1 subscribes to the topic, any other mode unsubscribes
class FileAndTopicTask(private val argument: String?, private val mode: Int) {
    suspend fun run() {
        when (mode) {
            0 -> {
                try {
                    val argument = argument
                    // A null or empty path does nothing, a missing file is skipped, and the
                    // boolean result of delete is ignored.
                    if (argument != null && argument.length != 0) {
                        val fileJunk = File(argument)
                        if (fileJunk.exists()) {
                            fileJunk.delete()
                        }
                    }
                } catch (e: Exception) {
                }
            }
            1 -> {
                try {
                    FirebaseMessaging.getInstance().subscribeToTopic(argument)!!
                } catch (e2: Exception) {
                    Log.e("AppFCM", "subscribeFromTopic: ", e2)
                }
            }
            else -> {
                try {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(argument)!!
                } catch (e3: Exception) {
                    Log.e("AppFCM", "unsubscribeFromTopic: ", e3)
                }
            }
        }
    }
}
