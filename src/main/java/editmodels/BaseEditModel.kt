package editmodels

import kotlinx.serialization.Serializable

/**
 * An edit laid over the project (filter, adjustment, sticker, text). Two edits are the same when
 * all their values are equal.
 */
@Serializable
sealed class BaseEditModel {
    abstract fun deepCopy(): BaseEditModel

    fun isSameAs(other: BaseEditModel): Boolean = this == other
}

@Serializable
data class FilterModel(val name: String = "", val intensity: Float = 1f) : BaseEditModel() {
    override fun deepCopy(): FilterModel = copy()
}

@Serializable
data class AdjustmentModel(val type: String = "", val value: Float = 0f) : BaseEditModel() {
    override fun deepCopy(): AdjustmentModel = copy()
}

@Serializable
data class StickerModel(val path: String = "", val x: Float = 0f, val y: Float = 0f) : BaseEditModel() {
    override fun deepCopy(): StickerModel = copy()
}

@Serializable
data class TextModel(val text: String = "", val x: Float = 0f, val y: Float = 0f) : BaseEditModel() {
    override fun deepCopy(): TextModel = copy()
}
