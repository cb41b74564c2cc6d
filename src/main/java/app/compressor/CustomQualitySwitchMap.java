/*
 * Maps CustomQuality ordinals to the case numbers 1 to 3 for switch statements over that enum. The
 * table is built once, when the class loads.
 */
package app.compressor;

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.CustomQuality;

// Enum ordinal lookup table for switches over CustomQuality
public abstract class CustomQualitySwitchMap {

   public static final int[] $SwitchMap$com$video_converter$video_compressor$screens$compressorProfileSettingScreen$viewModel$CustomQuality;

   static {
      int[] qualityMap = new int[CustomQuality.values().length];
      // Each entry sits in its own try, so a missing constant leaves its slot at 0 and the rest
      // still map. Ordinals with no entry also read 0.
      try {
         qualityMap[CustomQuality.LOW.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         qualityMap[CustomQuality.MEDIUM.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         qualityMap[CustomQuality.HIGH.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$video_converter$video_compressor$screens$compressorProfileSettingScreen$viewModel$CustomQuality = qualityMap;
   }
}
