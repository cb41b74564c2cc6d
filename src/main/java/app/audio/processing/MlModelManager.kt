/*
 * Keeps the main process info's ML model list in step with the server and prepares a processor for
 * a file. syncDownloadedModels requests the model list with a forced update. On success it adopts
 * the server list and flags entries that also appear among the audio processing models as
 * downloaded; otherwise it rebuilds the list from the models attached to those entries.
 * downloadProgress is read and advanced by ProcessingCoroutine's progress loop.
 */
package app.audio.processing

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.MLInfoModel
import app.processing.callbacks.ProcessorController
import app.processing.callbacks.ProductSuccess
import app.network.denoise.DenoiseApiRepository

class MlModelManager {
    val api = DenoiseApiRepository()
    /**
     * Holds a percentage that the progress loop raises up to 99.99; nothing in this class resets
     * it, so a later run continues from the last value.
     */
    var downloadProgress = 0.0

    suspend fun syncDownloadedModels(params: ProcessParams?) {
        val mainInfo = params?.mainProcessInfo
        // The request is made even when params is null; the result is then dropped because
        // mainInfo is null.
        when (val response = api.submitOrFetch(
            request = api.apiConfig.getAvailableMLModelListUrl(
                forceUpdate = true
            ),
            klass = MLInfoModel::class,
            allowDefault = false,
        )) {
            is ProductSuccess -> {
                @Suppress("UNCHECKED_CAST")
                mainInfo?.availableMLModels = response.data as ArrayList<MLInfoModel>?
                mainInfo?.availableMLModels?.forEach { model ->
                    if (mainInfo?.audioProcessingInfoModels?.find { it.mlInfoModel?.id == model.id } != null) {
                        mainInfo?.audioProcessingInfoModels?.find { it.mlInfoModel?.id == model.id }?.mlInfoModel?.downloaded =
                            true
                        model.downloaded = true
                    }
                }
            }

            else -> if (mainInfo != null) {
                mainInfo.availableMLModels = null
                mainInfo.audioProcessingInfoModels?.forEach { model ->
                    if (model.mlInfoModel != null) {
                        if (mainInfo.availableMLModels == null) {
                            mainInfo.availableMLModels = ArrayList()
                        }
                        model.mlInfoModel?.downloaded = true
                        mainInfo.availableMLModels?.add(
                            model.mlInfoModel!!
                        )
                    }
                }
            }
        }
    }

    companion object {

        fun reportFileInfo(processor: ProcessorController,currentProcessInfo: ProcessInfo){
            // reset runs first, so a null fileInfo throws at the !! after the processor has
            // already been reset.
            processor.reset()
            processor.saveSetting(
                currentProcessInfo.fileInfo!!,
                currentProcessInfo.inputVideoPath ?: "",
            )
        }
    }
}
