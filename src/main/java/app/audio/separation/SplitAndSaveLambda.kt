/*
 * Downloads the vocal and instrument tracks of a separation result in parallel and passes both
 * saved paths to progressCallback. Progress is averaged through two shared float holders;
 * callbackB receives it as DownloadingState and callback receives the raw value.
 */
package app.audio.separation

import app.audio.repository.AudioSeparationRepository
import app.noise.listener.DownloadingState
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.RetrieveResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref

internal class SplitAndSaveLambda(
    private val callbackB: (Any?) -> Unit,
    private val progressCallback: (String?, String?, RetrieveResponse) -> Unit,
    private val response: RetrieveResponse,
    private val owner: AudioSeparationRepository,
    private val inputPath: String?,
    private val callback: (Any?) -> Unit,
    private val tag: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Both holders start at 0, so a lone track at 0.6 shows as 0.3 overall.
        val firstRef = Ref.FloatRef()
        val secondRef = Ref.FloatRef()
        callbackB.invoke(DownloadingState(0.0f))
        val vocalDeferred =
            scope.async {
                OutputSaveLambda(
                    owner,
                    response,
                    inputPath,
                    firstRef,
                    secondRef,
                    callbackB,
                    callback,
                    1
                ).invoke()
            }
        // The refs are swapped relative to the vocal job so that each job writes its own holder
        // and reads the other's. This track saves under tag, and the vocal track under inputPath.
        val instrumentDeferred = scope.async {
            OutputSaveLambda(
                owner,
                response,
                tag,
                secondRef,
                firstRef,
                callbackB,
                callback,
                0
            ).invoke()
        }
        // Awaiting rethrows a failed download, so progressCallback runs only when both downloads
        // succeed.
        val vocalPath = vocalDeferred.await()
        val instrumentPath = instrumentDeferred.await()
        progressCallback.invoke(vocalPath, instrumentPath, response)
    }
}
