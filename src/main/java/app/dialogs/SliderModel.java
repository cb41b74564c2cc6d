/*
 * Holds the legacy settings screen's slider positions and integer values, the probed media info,
 * and the size calculator taken from the shared component holder.
 */
package app.dialogs;

import app.feature.media.AppComponentHolder;
import app.media.probe.MediaStreamInfo;
import app.tasks.dispatch.CompressionFormats;

/**
 * The positions of the legacy compression settings' resolution, size and bitrate sliders: set from
 * the probed file, or to their custom starts when there is none.
 */
public final class SliderModel {
    public final AppComponentHolder componentHolder = AppComponentHolder.getInstance();
    /**
     * This field comes after componentHolder because Java initializers run in declaration order.
     * Read before the holder is set, it would see null.
     */
    public final CompressionFormats sizeCalculator = componentHolder.getCompressionFormats();
    public boolean isCustom;
    public MediaStreamInfo mediaInfo;
    public int resolutionValue;
    public int bitrateValue;
    public int sizeValue;
    public float resolutionSlider;
    public float sizeSlider;
    public float bitrateSlider;

    /**
     * Step and slider position are the same number, so step 4 becomes 4.0f.
     */
    public static float toSliderValue(int step) {
        return step;
    }

    /**
     * The update methods only store the position. Nothing here clamps it or changes the matching
     * int value.
     */
    public void updateResolutionSlider(float value) {
        resolutionSlider = value;
    }

    public void updateSizeSlider(float value) {
        sizeSlider = value;
    }

    public void updateBitrateSlider(float value) {
        bitrateSlider = value;
    }
}
