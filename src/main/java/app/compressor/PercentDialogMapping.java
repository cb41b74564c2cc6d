/*
 * Builds two lookup arrays once, when the class loads. They map ProfileCategory and
 * PercentDialogTarget ordinals to 1-based case numbers for switch statements. Each array is sized
 * to its enum's current constant count, and any constant not listed keeps 0.
 */
package app.compressor;

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.PercentDialogTarget;
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.ProfileCategory;

// Enum ordinal lookup tables for switches over ProfileCategory and PercentDialogTarget
public abstract class PercentDialogMapping {

   public static final int[] $SwitchMap$com$video_converter$video_compressor$screens$compressorProfileSettingScreen$viewModel$ProfileCategory;
   public static final int[] $SwitchMap$com$video_converter$video_compressor$screens$compressorProfileSettingScreen$viewModel$PercentDialogTarget;

   static {
      int[] categoryMap = new int[ProfileCategory.values().length];
      // A NoSuchFieldError here leaves only this slot at 0, and the remaining constants are still
      // mapped.
      try {
         categoryMap[ProfileCategory.STANDARD.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         categoryMap[ProfileCategory.HIGH_QUALITY.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         categoryMap[ProfileCategory.SOCIAL_MEDIA.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$video_converter$video_compressor$screens$compressorProfileSettingScreen$viewModel$ProfileCategory = categoryMap;
      // Only the two standard targets get case numbers. Any other PercentDialogTarget reads 0 and
      // matches neither case 1 nor case 2.
      int[] targetMap = new int[PercentDialogTarget.values().length];
      try {
         targetMap[PercentDialogTarget.STD_RESOLUTION.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         targetMap[PercentDialogTarget.STD_BITRATE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$video_converter$video_compressor$screens$compressorProfileSettingScreen$viewModel$PercentDialogTarget = targetMap;
   }
}
