/*
 * A suspend block that starts a fetch-and-activate on the shared RemoteConfig instance and returns
 * at once. The outcome arrives later in a FetchCompleteListener, which is built with that same
 * RemoteConfig.
 */
package preload

import com.google.android.gms.tasks.OnCompleteListener
import com.valronia.video_compressor.remoteConfig.FetchCompleteListener
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Fetches remote config again when the home screen opens. */
class DataSyncTask(@JvmField val kind: Int, continuation: Continuation<*>?, @JvmField val flags: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val remoteConfig = RemoteConfig.getInstance()
        // When firebaseRemoteConfig is null, nothing happens. The cast attaches the listener as a
        // Boolean completion listener.
        remoteConfig.firebaseRemoteConfig?.fetchAndActivate()?.addOnCompleteListener(FetchCompleteListener(remoteConfig) as OnCompleteListener<Boolean>)
    }
}
