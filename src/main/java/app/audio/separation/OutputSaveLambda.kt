/*
 * Downloads one track through the repository and returns the saved file's path. It attaches an
 * averaging progress callback so that this track's progress is merged with its partner's.
 */
package app.audio.separation

import app.audio.repository.AudioSeparationRepository
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.RetrieveResponse
import kotlin.jvm.internal.Ref

// Mode 0 saves the instrument track, any other mode the vocal track.
internal class OutputSaveLambda(
    private val owner: AudioSeparationRepository,
    private val response: RetrieveResponse,
    private val outputDir: String?,
    private val firstRef: Ref.FloatRef,
    private val secondRef: Ref.FloatRef,
    private val callback: (Any?) -> Unit,
    private val callback2: (Any?) -> Unit,
    private val mode: Int
) {
    suspend operator fun invoke(): String? {
        return if (mode == 0) {
            // firstRef receives this track's progress and secondRef is read as the partner's, and
            // callers swap the two refs for the other track. The !! throws if the response has no
            // URL for this track.
            owner.downloadToFile(
                response.output_instrument_audio!!,
                "instrument_.mp3",
                outputDir,
                InterpolatingCallback(firstRef, secondRef, callback, callback2, 0)
            ) as String?
        } else {
            owner.downloadToFile(
                response.output_vocal_audio!!,
                "vocal_.mp3",
                outputDir,
                InterpolatingCallback(firstRef, secondRef, callback, callback2, 1)
            ) as String?
        }
    }
}
