/*
 * Holds the compression screen's settings: the probed file, profile, quality, resolution-option UI
 * state, and the source and target frame rates. It builds frame-rate options from a standard list
 * plus the source rate, and turns spinner items into resolution options. It tracks the selected
 * resolution and maps a quality preset and high-quality flag to a compression profile. The
 * delegated properties are second names for the same backing fields, so a write through either
 * name is seen through both.
 */
package app.compression.presets

import app.compressor.FrameRateOption
import app.compressor.HighQualitySettingsState
import app.compressor.ResolutionOption
import app.media.probe.MediaStreamInfo
import app.tasks.dispatch.CompressionFormats
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.VideoQuality
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset
import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item
import java.util.Locale

class CompressionSettings {
    @JvmField
    var mediaInfo: MediaStreamInfo? = null

    @JvmField
    val formats = CompressionFormats(1)

    @JvmField
    var compressionProfile: CompressionProfile = CompressionProfile.MEDIUM_FILE

    @JvmField
    var videoQuality: VideoQuality = VideoQuality.MEDIUM

    @JvmField
    var uiState: HighQualitySettingsState = HighQualitySettingsState()

    /**
     * A value of 0.0 means the source rate is unknown. `buildFpsOptions` then neither adds nor
     * labels an original rate.
     */
    @JvmField
    var originalFps: Double = 0.0

    @JvmField
    var targetFps: Double = 0.0

    /**
     * The values are in ascending order.
     */
    @JvmField
    val standardFpsValues =
        doubleArrayOf(12.45, 14.985, 15.0, 23.976, 24.0, 25.0, 29.7, 30.0, 48.0, 60.0)

    /**
     * This starts as the same array object as `standardFpsValues`, so writing into its elements
     * changes both until it is reassigned.
     */
    @JvmField
    var fpsValues = standardFpsValues

    // The names the compression screen's view model uses for the fields above.
    var originalFrameRate: Double by this::originalFps
    var frameRate: Double by this::targetFps
    var availableFrameRates: DoubleArray by this::fpsValues
    /**
     * This always returns the standard list, not `fpsValues`, so changes to `availableFrameRates`
     * don't show here.
     */
    val frameRates: DoubleArray get() = standardFpsValues
    val resolutions: CompressionFormats get() = formats
    fun toResolutionOptions(items: ArrayList<Item>): ArrayList<ResolutionOption> = toOptions(items)
    fun frameRateOptions(fps: Double, original: Boolean): ArrayList<FrameRateOption> = buildFpsOptions(fps, original)
    fun selectedResolutionLabel(options: ArrayList<ResolutionOption>): String = selectedLabel(options)

    // Adds the source frame rate to the standard list when it isn't already present.
    fun buildFpsOptions(d: Double, z: Boolean): ArrayList<FrameRateOption> {
        // The options are built from a copy, so the standard array is never changed.
        val mutableList = standardFpsValues.toMutableList()
        if (originalFps > 0.0) {
            val i = mutableList.size
            var z2 = false
            var i2 = 0
            while (true) {
                if (i2 < i) {
                    // Rates within 0.01 count as equal. A source rate of 30.004 matches 30.0 and
                    // is not added. A source rate of 29.97 is 0.27 away from 29.7, so it is added.
                    if (Math.abs(((mutableList[i2] as Number)).toDouble() - originalFps) < 0.01) {
                        z2 = true
                        break
                    }
                    i2++
                } else {
                    break
                }
            }
            if (!z2) {
                mutableList.add(originalFps)
            }
        }
        // Sorting puts an added source rate in its place, for example 29.97 between 29.7 and 30.0.
        mutableList.sortWith(naturalOrder())
        // When `z` is true the source rate is selected and `d` is ignored. If the source rate is
        // unknown, the target becomes 0.0 and no option is selected, because the smallest option
        // is 12.45.
        val targetFps = if (z) originalFps else d
        val arrayList = ArrayList<FrameRateOption>(mutableList.size)
        for (num in mutableList) {
            val floatValue = ((num as Number)).toDouble()
            val z4: Boolean
            if (originalFps > 0.0 && Math.abs(floatValue - originalFps) < 0.01) {
                z4 = true
            } else {
                z4 = false
            }
            val z5: Boolean
            if (Math.abs(targetFps - floatValue) < 0.01) {
                z5 = true
            } else {
                z5 = false
            }
            val format = if (z4) {
                // `Locale.US` keeps a dot as the decimal separator on every device, so 23.976
                // becomes "23.98 FPS".
                String.format(Locale.US, "%.2f FPS (Original)", floatValue)
            } else {
                String.format(Locale.US, "%.2f FPS", floatValue)
            }
            arrayList.add(FrameRateOption(format, floatValue, z4, z5))
        }
        return arrayList
    }

    /**
     * Selection is matched by `shortSide`, so every option sharing the chosen short side is
     * marked. The label comes from the first marked one. The dropdown is closed, and the new state
     * is both stored and returned.
     */
    fun selectOption(option: ResolutionOption): HighQualitySettingsState {
        val options = uiState.resolutionOptions
        val arrayList = ArrayList<ResolutionOption>(options.size)
        for (entry in options) {
            arrayList.add(
                ResolutionOption(shortSide = entry.shortSide, label = entry.label, isOriginal = entry.isOriginal, isSelected = entry.shortSide == option.shortSide)
            )
        }
        uiState = uiState.copy(
            selectedResolution = selectedLabel(arrayList),
            resolutionOptions = arrayList,
            isResolutionDropdownExpanded = false
        )
        return uiState
    }

    /**
     * Returns the first selected option's short side. It is 0 when nothing is selected or when the
     * "Original" item is selected, which `toOptions` maps to 0.
     */
    val selectedOptionId: Int
        get() {
            val selected =
                uiState.resolutionOptions.firstOrNull { it.isSelected }
            return if (selected != null) selected.shortSide else 0
        }

    fun toOptions(arrayList: ArrayList<Item>): ArrayList<ResolutionOption> {
        val arr = ArrayList<ResolutionOption>(arrayList.size)
        for (item in arrayList) {
            // An item labelled "Original" keeps its label and gets short side 0. An item whose
            // value is "Original" but has another label, such as "720p", becomes "720p
            // (Original)", with its short side parsed from the label.
            val z = "Original" == item.label
            val `is` = z || "Original" == item.value
            val str: String
            if (`is` && !z) {
                str = item.label + " (Original)"
            } else {
                str = item.label
            }
            arr.add(
                ResolutionOption(
                    shortSide = if (z) 0 else CompressionFormats.parseShortSide(item.label),
                    label = str,
                    isOriginal = `is`,
                    isSelected = item.selected
                )
            )
        }
        return arr
    }

    companion object {
        /**
         * `z` chooses the high-quality variant for SMALL, MEDIUM and LARGE. CUSTOM ignores it.
         */
        @JvmStatic
        fun profileFor(
            preset: HighQualityPreset,
            z: Boolean
        ): CompressionProfile {
            return when (preset) {
                HighQualityPreset.SMALL -> if (z) CompressionProfile.SMALL_HIGH_QUALITY_FILE else CompressionProfile.SMALL_FILE
                HighQualityPreset.MEDIUM -> if (z) CompressionProfile.MEDIUM_HIGH_QUALITY_FILE else CompressionProfile.MEDIUM_FILE
                HighQualityPreset.LARGE -> if (z) CompressionProfile.HIGH_QUALITY_FILE else CompressionProfile.LARGE_FILE
                HighQualityPreset.CUSTOM -> CompressionProfile.CUSTOM
            }
        }

        @JvmStatic
        fun selectedLabel(options: ArrayList<ResolutionOption>): String {
            val selected =
                options.firstOrNull { it.isSelected }
            return selected?.label ?: ""
        }
    }
}
