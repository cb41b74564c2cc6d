package fileconfig

import editmodels.AdjustmentModel
import editmodels.FilterModel
import kotlinx.serialization.Serializable

/** Trimmed range of a file, in milliseconds; end 0 means up to the end of the file. */
@Serializable
data class TrimModel(val start: Long = 0L, val end: Long = 0L) {
    fun isSameTrim(other: TrimModel): Boolean = this == other
}

/** A pair of values: position (x, y), scale (x, y), rotation and zoom (x only). */
@Serializable
data class PointModel(val x: Float = 0f, val y: Float = 0f) {
    fun isSameAs(other: PointModel): Boolean = this == other
}

@Serializable
data class FlipModel(val horizontal: Boolean = false, val vertical: Boolean = false) {
    fun isSameAs(other: FlipModel): Boolean = this == other
}

@Serializable
data class VolumeModel(val volume: Float = 1f) {
    fun isSameAs(other: VolumeModel): Boolean = this == other
}

/**
 * One file of the project timeline: its source, the part of it that is used, and the edits made
 * to it. Times are in milliseconds.
 */
@Serializable
data class FileConfigModel(
    private val fileId: String = "",
    private val filePath: String = "",
    private val sourcePath: String = "",
    private val startTime: Long = 0L,
    private val endTime: Long = 0L,
    private val duration: Long = 0L,
    private val speed: Float = 1f,
    private val trimModel: TrimModel = TrimModel(),
    private val positionModel: PointModel = PointModel(),
    private val scaleModel: PointModel = PointModel(1f, 1f),
    private val rotationModel: PointModel = PointModel(),
    private val flipModel: FlipModel = FlipModel(),
    private val zoomModel: PointModel = PointModel(1f),
    private val volumeModel: VolumeModel = VolumeModel(),
    private val filterModel: FilterModel = FilterModel(),
    private val adjustModel: AdjustmentModel = AdjustmentModel(),
) {
    fun getFileId() = fileId
    fun getFilePath() = filePath
    fun getSourcePath() = sourcePath
    fun getStartTime() = startTime
    fun getEndTime() = endTime
    fun getDuration() = duration
    fun getSpeed() = speed
    fun getTrimModel() = trimModel
    fun getPositionModel() = positionModel
    fun getScaleModel() = scaleModel
    fun getRotationModel() = rotationModel
    fun getFlipModel() = flipModel
    fun getZoomModel() = zoomModel
    fun getVolumeModel() = volumeModel
    fun getFilterModel() = filterModel
    fun getAdjustModel() = adjustModel

    fun duplicate(): FileConfigModel = copy()
}
