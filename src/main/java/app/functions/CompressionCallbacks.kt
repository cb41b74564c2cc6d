/*
 * Acts as one two-argument callback whose action depends on kind. Kinds 0 and 1 start compression
 * or export with a file name and a flag. Any other kind applies a typed width and height to the
 * resolution settings. owner.viewModel is read at call time, and for kinds 0 and 1 the action is
 * first offered to deferAction, with the direct call running only when that returns false.
 */
package app.functions

import app.compressor.PendingCompression
import app.compressor.StandardSettingsState
import app.tasks.dispatch.BitrateEstimator
import com.valronia.video_compressor.constants.CompressionProfile
import kotlinx.coroutines.flow.update
import kotlin.math.roundToInt

class CompressionCallbacks(
    val owner: ViewModelHolder,
    private val kind: Int
) : (Any?, Any?) -> Any? {

    /**
     * Arguments are cast without checks; arguments of the wrong type throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val fileName = p1 as String
                val booleanValue = p2 as Boolean
                val viewModel = owner.viewModel
                // The output folder comes from the current UI state; with no folder a null path is
                // passed on.
                val folderPath = viewModel.uiState.value.output.folder?.path
                if (!viewModel.deferAction(PendingCompression(viewModel, fileName, folderPath, booleanValue, 1))) {
                    viewModel.compressInto(fileName, folderPath, booleanValue)
                }
            }

            1 -> {
                val fileName = p1 as String
                val booleanValue = p2 as Boolean
                val viewModel = owner.viewModel
                val folderPath = viewModel.uiState.value.output.folder?.path
                if (!viewModel.deferAction(PendingCompression(viewModel, fileName, folderPath, booleanValue, 0))) {
                    viewModel.exportInto(fileName, folderPath, booleanValue)
                }
            }

            else -> {
                val width = p1 as String
                val height = p2 as String
                val viewModel = owner.viewModel
                val holder = viewModel.settingsHolder
                // A missing estimator skips the update, but a non-null object of another type
                // throws.
                val estimator = holder.estimator as BitrateEstimator?
                var newSettings: StandardSettingsState? = null
                // A missing estimator or either value failing to parse leaves newSettings null, so
                // nothing is stored or published.
                if (estimator != null) {
                    val parsedWidth = width.toIntOrNull()
                    if (parsedWidth != null) {
                        val parsedHeight = height.toIntOrNull()
                        if (parsedHeight != null) {
                            // Dimensions are rounded down to even values
                            val evenWidth = parsedWidth and 1.inv()
                            val evenHeight = parsedHeight and 1.inv()
                            // The 100 percent baseline is read before the new dimensions are
                            // assigned.
                            val bitrate = estimator.bitrateFor(100)
                            estimator.width = evenWidth
                            estimator.height = evenHeight
                            // Truncated toward zero: 720 over a 1080 source is 66.67, stored as
                            // 66.
                            estimator.scalePercent = (evenHeight.toFloat() / estimator.source.height * 100.0f).toInt()
                            // The current bitrate as a whole percentage of the baseline: 2500
                            // against 4000 is 62.5, which rounds to 63. A non-positive baseline
                            // gives 100.
                            val percent = if (bitrate > 0) (estimator.bitrate.toDouble() / bitrate * 100.0).roundToInt().toFloat() else 100.0f
                            newSettings = (holder.settings as StandardSettingsState).copy(
                                qualityPercent = percent,
                                keepOriginal = false,
                                resolutionLabel = "$evenWidth x $evenHeight",
                                bitrateLabel = "${estimator.bitrate} Kbps"
                            )
                            // The holder is updated before the new settings are published to the
                            // UI state.
                            holder.settings = newSettings
                        }
                    }
                }
                newSettings?.let { settings ->
                    viewModel.uiState.update { it.copy(resolutionSettings = settings) }
                    // Only the lossy profile has its estimate refreshed after a resolution change.
                    if (viewModel.compressionProfile == CompressionProfile.LOSSY_COMPRESSION) {
                        viewModel.refreshEstimate()
                    }
                }
            }
        }
        return Unit
    }
}
