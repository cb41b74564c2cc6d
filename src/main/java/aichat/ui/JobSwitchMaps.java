/*
 * Builds four ordinal-to-case tables when the class loads: job phases, service start decisions,
 * compression target profiles and compression profiles. Each table is sized to its enum's values()
 * length and numbers the listed constants from 1 in the order written, while unlisted ordinals
 * keep 0. Every assignment has its own try, so a constant missing at run time throws
 * NoSuchFieldError, which is swallowed, and only that slot stays 0 while the rest are still
 * filled.
 */
package aichat.ui;

import com.valronia.video_compressor.constants.CompressionProfile;
import com.valronia.video_compressor.iva.domain.chat.JobPhase;
import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile;
import com.valronia.video_compressor.screens.aiChat.IvaFfServiceStartDecision;

public abstract class JobSwitchMaps {
    /**
     * Uses the same numbering as the table in JobPhaseSwitchMap, but it is a separate array, so
     * changing one does not change the other.
     */
    public static final int[] $SwitchMap$com$video_converter$video_compressor$iva$domain$chat$JobPhase;
    public static final int[] $SwitchMap$com$video_converter$video_compressor$screens$aiChat$IvaFfServiceStartDecision;
    public static final int[] $SwitchMap$com$video_converter$video_compressor$iva$domain$chat$model$CompressionTargetProfile;
    public static final int[] $SwitchMap$com$video_converter$video_compressor$constants$CompressionProfile;

    static {
        // Example: RUNNING gets 1 and CANCELLED gets 4. An ordinal not listed here would stay 0
        // and match no case.
        int[] phaseMap = new int[JobPhase.values().length];
        try {
            phaseMap[JobPhase.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            phaseMap[JobPhase.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            phaseMap[JobPhase.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            phaseMap[JobPhase.CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$video_converter$video_compressor$iva$domain$chat$JobPhase = phaseMap;
        int[] decisionMap = new int[IvaFfServiceStartDecision.values().length];
        try {
            decisionMap[IvaFfServiceStartDecision.QUEUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            decisionMap[IvaFfServiceStartDecision.START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            decisionMap[IvaFfServiceStartDecision.FAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$video_converter$video_compressor$screens$aiChat$IvaFfServiceStartDecision = decisionMap;
        // Target profiles run from 1 to 9 and compression profiles from 1 to 11. The two enums are
        // numbered in separate arrays, so SMALL and SMALL_FILE both get 1.
        int[] targetMap = new int[CompressionTargetProfile.values().length];
        try {
            targetMap[CompressionTargetProfile.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            targetMap[CompressionTargetProfile.SMALL_HIGH_QUALITY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            targetMap[CompressionTargetProfile.MEDIUM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            targetMap[CompressionTargetProfile.MEDIUM_HIGH_QUALITY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            targetMap[CompressionTargetProfile.LARGE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            targetMap[CompressionTargetProfile.HIGH_QUALITY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            targetMap[CompressionTargetProfile.TARGET_SIZE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            targetMap[CompressionTargetProfile.LOSSY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            targetMap[CompressionTargetProfile.CUSTOM.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$video_converter$video_compressor$iva$domain$chat$model$CompressionTargetProfile = targetMap;
        // CompressionProfile has two entries with no matching name in the target table,
        // FIXED_SIZE_COMPRESSION_LOSSY at 8 and CUSTOM_RESOLUTION at 11. These push
        // LOSSY_COMPRESSION to 9 and CUSTOM to 10, while LOSSY and CUSTOM are 8 and 9 in
        // targetMap.
        int[] profileMap = new int[CompressionProfile.values().length];
        try {
            profileMap[CompressionProfile.SMALL_FILE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            profileMap[CompressionProfile.SMALL_HIGH_QUALITY_FILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            profileMap[CompressionProfile.MEDIUM_FILE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            profileMap[CompressionProfile.MEDIUM_HIGH_QUALITY_FILE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            profileMap[CompressionProfile.LARGE_FILE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            profileMap[CompressionProfile.HIGH_QUALITY_FILE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            profileMap[CompressionProfile.FIXED_SIZE_COMPRESSION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            profileMap[CompressionProfile.FIXED_SIZE_COMPRESSION_LOSSY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            profileMap[CompressionProfile.LOSSY_COMPRESSION.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            profileMap[CompressionProfile.CUSTOM.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            profileMap[CompressionProfile.CUSTOM_RESOLUTION.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        // Each static field is assigned only after its array is fully filled, so code that reads
        // one sees the complete table.
        $SwitchMap$com$video_converter$video_compressor$constants$CompressionProfile = profileMap;
    }
}
