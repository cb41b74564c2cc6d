package app.noise.listener

import com.draranor.noise_reducer_v3.newAppV1V3.domain.managers.processingManager.models.ConversionStatus

/**
 * Progress update with the current conversion status
 */
data class Processing(
    val progress: Float,
    val status: ConversionStatus
) : ProgressAction()
