/*
 * Picks the title, short description and long description shown for a processing step, reading
 * each text from the Config singleton at call time. Each of the three methods checks for null,
 * then switches on the ProcessorType. A null or any constant not matched by a case returns a
 * generic fallback text. The methods share no state and can be called in any order.
 */
package app.processing5;

import app.localization3.Config;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType;

public final class ProcessorTypeText {


    /**
     * Gives the fuller text about a step; plain denoise, re-denoise and both versioned denoise
     * types all resolve to the same denoising text.
     */
    public static String getLongDescription(ProcessorType processorType) {
        // A missing type falls back to the generic text
        if (processorType == null) {
            return Config.getInstance().getProcess_in_progress();
        }
        switch (processorType) {
            case INITIALIZATION:
                // Initialization has no long description, so callers get an empty string rather
                // than the generic fallback.
                return "";
            case AUDIO_CONVERTER:
                return Config.getInstance().getConvertingLongDescription();
            case AUDIO_EXTRACTOR:
                return Config.getInstance().getExtractingAudioLongMessage();
            case DENOISE:
            case RE_DENOISE:
                return Config.getInstance().getDenoisingLongDescription();
            case DENOISE_WITH_V1:
                return Config.getInstance().getDenoisingLongDescription();
            case DENOISE_WITH_V2:
                return Config.getInstance().getDenoisingLongDescription();
            case AV_MERGER:
                return Config.getInstance().getMergingLongDescription();
            case VIDEO_CONVERTER:
                return Config.getInstance().getConvertingVideoLongDescription();
            case SEPARATION:
                return Config.getInstance().getSeparationLongDescription();
        }
        // Reached only for constants with no case above, since the switch has no default branch.
        return Config.getInstance().getProcess_in_progress();
    }


    public static String getShortDescription(ProcessorType processorType) {
        // A missing type falls back to the generic text
        if (processorType == null) {
            return Config.getInstance().getPlease_wait();
        }
        switch (processorType) {
            case INITIALIZATION:
                return Config.getInstance().getInitializing();
            case AUDIO_CONVERTER:
            // Unlike the long description and the title, audio and video conversion share one
            // short text here.
            case VIDEO_CONVERTER:
                return Config.getInstance().getConvertingShortDescription();
            case AUDIO_EXTRACTOR:
                return Config.getInstance().getExtractingAudioShortMessage();
            case DENOISE:
            case RE_DENOISE:
                return Config.getInstance().getDenoisingShortDescription();
            case DENOISE_WITH_V1:
                return Config.getInstance().getDenoisingShortDescription();
            case DENOISE_WITH_V2:
                return Config.getInstance().getDenoisingShortDescription();
            case AV_MERGER:
                return Config.getInstance().getMergingShortDescription();
            case SEPARATION:
                return Config.getInstance().getSeparationShortDescription();
        }
        // Any unlisted constant gets the same wait text as a null type.
        return Config.getInstance().getPlease_wait();
    }


    public static String getTitle(ProcessorType processorType) {
        // A missing type falls back to the generic text
        if (processorType == null) {
            return Config.getInstance().getProcessingScreen();
        }
        switch (processorType) {
            case INITIALIZATION:
                // Initialization uses the same text for its title as for its short description.
                return Config.getInstance().getInitializing();
            case AUDIO_CONVERTER:
                return Config.getInstance().getConverting();
            case AUDIO_EXTRACTOR:
                return Config.getInstance().getExtractingAudio();
            case DENOISE:
            case RE_DENOISE:
                return Config.getInstance().getDenoising();
            case AV_MERGER:
                return Config.getInstance().getMerging();
            case VIDEO_CONVERTER:
                return Config.getInstance().getConvertingVideo();
            case DENOISE_WITH_V1:
                return Config.getInstance().getDenoising();
            case DENOISE_WITH_V2:
                return Config.getInstance().getDenoising();
            case SEPARATION:
                return Config.getInstance().getSeparating();
        }
        // Unlisted constants fall back to the processing screen title, as a null type does.
        return Config.getInstance().getProcessingScreen();
    }


}
