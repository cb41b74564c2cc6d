/*
 * Builds two ColorTokens sets, palette and alternatePalette, once, when the class initializes.
 * Colors come either from named constants in ColorConstants or from literals passed through
 * ColorDefaults.fromLong or fromInt. They are held in long locals so one value can feed several
 * constructor slots. The alternate set is built second, in the same static block, and reuses many
 * of those locals. It replaces other slots with frame-by-frame player, audio-visualizer player and
 * its own literal values. Both constructor calls are positional, so argument order alone decides
 * which color lands in which token.
 */
package app.theme2;

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ColorTokens;

import colors.ColorConstants;
import graphics.ColorDefaults;

public abstract class ColorPalette {
    /**
     * Shares many slots with palette but changes others. For example, slots 1 and 15 hold
     * spectrogramSeekbarIconBg and rangeSlekbarThumbColor here, the reverse of palette.
     */
    public static final ColorTokens alternatePalette;
    /**
     * Declared after alternatePalette but assigned before it in the static block. Java only
     * requires each final static field to be assigned exactly once there.
     */
    public static final ColorTokens palette;

    static {
        // The first ColorConstants read starts that class's initialization if it has not yet run.
        // If ColorConstants' own initialization read ColorPalette during that step, it would see
        // both palettes still null.
        long rangeSlekbarThumbColor = ColorConstants.rangeSlekbarThumbColor;
        long rangeSlekbarIragIcons = ColorConstants.rangeSlekbarIragIcons;
        long rangeSlekbarPlayPauseBg = ColorConstants.rangeSlekbarPlayPauseBg;
        long rangeSlekbarPlayPauseButton = ColorConstants.rangeSlekbarPlayPauseButton;
        long rangeSlekbarProgress = ColorConstants.rangeSlekbarProgress;
        long rangeSlekbarText = ColorConstants.rangeSlekbarText;
        long rangeSlekbarTrash = ColorConstants.rangeSlekbarTrash;
        long rangeSlekbarThumb = ColorConstants.rangeSlekbarThumb;
        long rangeSlekbarSystemUi = ColorConstants.rangeSlekbarSystemUi;
        long rangeSlekbarStroke = ColorConstants.rangeSlekbarStroke;
        // These four fill slots 11 to 14 identically in both palettes. spectrogramSeekbarIconBg
        // alone is passed five times to palette, in slots 12, 15, 17, 18 and 22.
        long spectrogramSeekbarShadow = ColorConstants.spectrogramSeekbarShadow;
        long spectrogramSeekbarIconBg = ColorConstants.spectrogramSeekbarIconBg;
        long spectrogramSeekbarSaveButton = ColorConstants.spectrogramSeekbarSaveButton;
        long spectrogramSeekbarSaveButtonShadow = ColorConstants.spectrogramSeekbarSaveButtonShadow;
        long spectrogramSeekbarShareButton = ColorConstants.spectrogramSeekbarShareButton;
        long spectrogramSeekbarProgressPrimary = ColorConstants.spectrogramSeekbarProgressPrimary;
        long spectrogramSeekbarProgressSecondary = ColorConstants.spectrogramSeekbarProgressSecondary;
        long spectrogramSeekbarBitRate = ColorConstants.spectrogramSeekbarBitRate;
        // This value and the next are built from literals rather than read from ColorConstants.
        // alternateSeekbarShadow and alternateSeekbarIconBg repeat the same two literals.
        long seekbarShadow = ColorDefaults.fromLong(4294926169L);
        long seekbarIconBg = ColorDefaults.fromLong(4294913126L);
        long seekbarPositionIndicator = ColorConstants.seekbarPositionIndicator;
        long seekbarPlayPausePrimary = ColorConstants.seekbarPlayPausePrimary;
        long seekbarPlayPauseSecondary = ColorConstants.seekbarPlayPauseSecondary;
        long seekbarSeekPrimary = ColorConstants.seekbarSeekPrimary;
        long seekbarSeekSecondary = ColorConstants.seekbarSeekSecondary;
        long seekbarWaveSeek = ColorConstants.seekbarWaveSeek;
        long verticalSeekbarShadow = ColorConstants.verticalSeekbarShadow;
        long verticalSeekbarIconBg = ColorConstants.verticalSeekbarIconBg;
        long verticalSeekbarPrimary = ColorConstants.verticalSeekbarPrimary;
        long verticalSeekbarSecondary = ColorConstants.verticalSeekbarSecondary;
        // Both alpha values reach only palette. In their slots, alternatePalette passes
        // audioVisualizerPlayerBitrate and audioVisualizerPlayerFormat.
        long alphaSeekBarShadowColor = ColorConstants.alphaSeekBarShadowColor;
        long alphaSeekBarShapeColor = ColorConstants.alphaSeekBarShapeColor;
        long videoPlayerRangeSeekbarIconBg = ColorConstants.videoPlayerRangeSeekbarIconBg;
        long videoPlayerRangeSeekbarRightBracket = ColorConstants.videoPlayerRangeSeekbarRightBracket;
        // Used only by palette. In the same position, alternatePalette passes
        // verticalSeekbarShadow.
        long videoPlayerRangeSeekbarLeftBracket = ColorConstants.videoPlayerRangeSeekbarLeftBracket;
        long videoPlayerRangeSeekbarTrimmedPortion = ColorConstants.videoPlayerRangeSeekbarTrimmedPortion;
        // Each palette passes seekbarWaveCoverInner twice: once in the wave-cover group and again
        // right after spectrogramVideoPlayerBitRate.
        long seekbarWaveCoverInner = ColorConstants.seekbarWaveCoverInner;
        long seekbarWaveCoverOuter = ColorConstants.seekbarWaveCoverOuter;
        long seekbarRightWave = ColorConstants.seekbarRightWave;
        long seekbarLeftWave = ColorConstants.seekbarLeftWave;
        long spectrogramVideoPlayerIconBg = ColorConstants.spectrogramVideoPlayerIconBg;
        long spectrogramVideoPlayerSeekHandle = ColorConstants.spectrogramVideoPlayerSeekHandle;
        long spectrogramVideoPlayerSeekSelected = ColorConstants.spectrogramVideoPlayerSeekSelected;
        long spectrogramVideoPlayerSeekNormal = ColorConstants.spectrogramVideoPlayerSeekNormal;
        long spectrogramVideoPlayerProgressPrimary = ColorConstants.spectrogramVideoPlayerProgressPrimary;
        long spectrogramVideoPlayerProgressSecondary = ColorConstants.spectrogramVideoPlayerProgressSecondary;
        long spectrogramVideoPlayerBitRate = ColorConstants.spectrogramVideoPlayerBitRate;
        long rangeSlekbarPrevSegment = ColorConstants.rangeSlekbarPrevSegment;
        long rangeSlekbarIapIcons = ColorConstants.rangeSlekbarIapIcons;
        // Both palettes pass rangeSeekbarRightHandle six times, so changing this local recolors
        // six tokens in each set.
        long rangeSeekbarRightHandle = ColorConstants.rangeSeekbarRightHandle;
        long rangeSeekbarLeftHandleSelected = ColorConstants.rangeSeekbarLeftHandleSelected;
        long rangeSeekbarLeftHandleNormal = ColorConstants.rangeSeekbarLeftHandleNormal;
        // rangeSeekbarLeftHandle and rangeSeekbarSelectedArea reach only palette. Wherever palette
        // passes them, alternatePalette passes audioVisualizerPlayerRangeSeekbarSeconday and
        // rangeSlekbarPrevSegment respectively.
        long rangeSeekbarLeftHandle = ColorConstants.rangeSeekbarLeftHandle;
        long rangeSeekbarSelectedArea = ColorConstants.rangeSeekbarSelectedArea;
        long rangeSeekbarPlayHead = ColorConstants.rangeSeekbarPlayHead;
        long rangeSeekbarInactiveArea = ColorConstants.rangeSeekbarInactiveArea;
        long rangeSeekbarNormalBorder = ColorConstants.rangeSeekbarNormalBorder;
        long rangeSeekbarDimmedArea = ColorConstants.rangeSeekbarDimmedArea;
        long rangeSeekbarGridLine = ColorConstants.rangeSeekbarGridLine;
        long kebabMenuPressedBg = ColorConstants.kebabMenuPressedBg;
        long addSilenceText = ColorDefaults.fromLong(2569965818L);
        long primaryText = ColorConstants.primaryText;
        // Every fromLong literal in this block exceeds Integer.MAX_VALUE and needs the L suffix.
        // Every fromInt literal fits in an int, so moving a value from one call to the other
        // depends on its range.
        long primaryTextDisabled = ColorDefaults.fromInt(439259386);
        long divider = ColorDefaults.fromLong(3438241824L);
        long chipBackground = ColorDefaults.fromLong(2582603808L);
        long bottomNavBackground = ColorDefaults.fromInt(871327776);
        long bottomSheetBackground = ColorDefaults.fromInt(451897376);
        long switchUncheckedTrack = ColorDefaults.fromLong(2156164095L);
        long switchShadow = ColorDefaults.fromInt(444888063);
        // These three literals reappear as cutConfirmText, addSilenceBackground and
        // addSilenceButton. Those sit in the same last three color slots of alternatePalette.
        long densityControlSelectedStroke = ColorDefaults.fromLong(4286870527L);
        long exportOverlayBg = ColorDefaults.fromLong(4294959300L);
        long exportOverlayText = ColorDefaults.fromLong(4294925624L);
        // Every color argument is a long, so a swapped or shifted argument still compiles and
        // silently moves a color into another token. Because locals repeat, editing one local
        // changes several tokens at once.
        palette = new ColorTokens(rangeSlekbarThumbColor, rangeSlekbarIragIcons, rangeSlekbarPlayPauseBg, rangeSlekbarPlayPauseButton, rangeSlekbarProgress, rangeSlekbarText, rangeSlekbarTrash, rangeSlekbarThumb, rangeSlekbarSystemUi, rangeSlekbarStroke, spectrogramSeekbarShadow, spectrogramSeekbarIconBg, spectrogramSeekbarSaveButton, spectrogramSeekbarSaveButtonShadow, spectrogramSeekbarIconBg, spectrogramSeekbarShareButton, spectrogramSeekbarIconBg, spectrogramSeekbarIconBg, rangeSlekbarThumb, rangeSlekbarTrash, rangeSlekbarText, spectrogramSeekbarIconBg, spectrogramSeekbarProgressPrimary, spectrogramSeekbarProgressSecondary, spectrogramSeekbarBitRate, seekbarShadow, seekbarIconBg, seekbarPositionIndicator, seekbarPlayPausePrimary, seekbarPlayPauseSecondary, seekbarSeekPrimary, seekbarSeekSecondary, seekbarWaveSeek, verticalSeekbarShadow, verticalSeekbarIconBg, verticalSeekbarPrimary, verticalSeekbarSecondary, alphaSeekBarShadowColor, alphaSeekBarShapeColor, videoPlayerRangeSeekbarIconBg, videoPlayerRangeSeekbarRightBracket, videoPlayerRangeSeekbarLeftBracket, videoPlayerRangeSeekbarTrimmedPortion, seekbarWaveCoverInner, seekbarWaveCoverOuter, seekbarRightWave, seekbarLeftWave, spectrogramVideoPlayerIconBg, spectrogramVideoPlayerSeekHandle, spectrogramVideoPlayerSeekSelected, spectrogramVideoPlayerSeekNormal, spectrogramVideoPlayerProgressPrimary, spectrogramVideoPlayerProgressSecondary, spectrogramVideoPlayerBitRate, seekbarWaveCoverInner, rangeSlekbarProgress, switchUncheckedTrack, switchShadow, rangeSlekbarPrevSegment, rangeSlekbarIapIcons, rangeSeekbarRightHandle, rangeSeekbarLeftHandleSelected, rangeSeekbarLeftHandleNormal, rangeSeekbarLeftHandle, rangeSeekbarSelectedArea, rangeSeekbarPlayHead, rangeSeekbarInactiveArea, rangeSeekbarNormalBorder, rangeSeekbarDimmedArea, rangeSeekbarGridLine, rangeSeekbarRightHandle, spectrogramSeekbarBitRate, seekbarPositionIndicator, seekbarPlayPausePrimary, seekbarPlayPauseSecondary, seekbarSeekPrimary, seekbarSeekSecondary, seekbarWaveSeek, kebabMenuPressedBg, addSilenceText, primaryText, primaryTextDisabled, rangeSlekbarPrevSegment, rangeSlekbarIapIcons, rangeSeekbarRightHandle, rangeSeekbarLeftHandleSelected, rangeSeekbarLeftHandleNormal, rangeSeekbarLeftHandle, rangeSeekbarSelectedArea, divider, chipBackground, bottomNavBackground, bottomSheetBackground, rangeSeekbarRightHandle, rangeSlekbarIapIcons, rangeSeekbarRightHandle, rangeSeekbarLeftHandleSelected, rangeSeekbarLeftHandleNormal, rangeSeekbarLeftHandle, rangeSeekbarSelectedArea, rangeSeekbarPlayHead, rangeSeekbarInactiveArea, rangeSeekbarNormalBorder, rangeSeekbarDimmedArea, rangeSeekbarGridLine, rangeSeekbarRightHandle, densityControlSelectedStroke, exportOverlayBg, exportOverlayText, rangeSlekbarTrash, null);
        // From here the block gathers the extra inputs of alternatePalette. The locals above stay
        // in scope, so the alternate set reuses spectrogram, seekbar and range-seekbar values
        // without reading ColorConstants again.
        long frameByFramePlayerBackground = ColorConstants.frameByFramePlayerBackground;
        long frameByFramePlayerTopControls = ColorConstants.frameByFramePlayerTopControls;
        long frameByFramePlayerBottomControls = ColorConstants.frameByFramePlayerBottomControls;
        long frameByFramePlayerProgress = ColorConstants.frameByFramePlayerProgress;
        long frameByFramePlayerSeekbarThumb = ColorConstants.frameByFramePlayerSeekbarThumb;
        long frameByFramePlayerPlayPauseSecondary = ColorConstants.frameByFramePlayerPlayPauseSecondary;
        long frameByFramePlayerPlayPausePrimary = ColorConstants.frameByFramePlayerPlayPausePrimary;
        long audioVisualizerPlayerBackground = ColorConstants.audioVisualizerPlayerBackground;
        long audioVisualizerPlayerTopControls = ColorConstants.audioVisualizerPlayerTopControls;
        long audioVisualizerPlayerBottomControls = ColorConstants.audioVisualizerPlayerBottomControls;
        long alternateSeekbarShadow = ColorDefaults.fromLong(4294926169L);
        long alternateSeekbarIconBg = ColorDefaults.fromLong(4294913126L);
        // alternatePalette passes this twice: in the slot where palette has seekbarSeekPrimary,
        // and again near kebabMenuPressedBg.
        long alternateSeekbarSeekPrimary = ColorConstants.alternateSeekbarSeekPrimary;
        long audioVisualizerPlayerCurveIcon = ColorConstants.audioVisualizerPlayerCurveIcon;
        long audioVisualizerPlayerBitrate = ColorConstants.audioVisualizerPlayerBitrate;
        long audioVisualizerPlayerFormat = ColorConstants.audioVisualizerPlayerFormat;
        long audioVisualizerPlayerDots = ColorConstants.audioVisualizerPlayerDots;
        long audioVisualizerPlayerRangeSeekbarPrimary = ColorConstants.audioVisualizerPlayerRangeSeekbarPrimary;
        long audioVisualizerPlayerRangeSeekbarSeconday = ColorConstants.audioVisualizerPlayerRangeSeekbarSeconday;
        long audioVisualizerPlayerRangeSeekbarIconBg = ColorConstants.audioVisualizerPlayerRangeSeekbarIconBg;
        // Each literal from here to alternateSwitchShadow repeats the literal of its counterpart
        // above, from addSilenceText through switchShadow. In these aligned slots, both palettes
        // get values built from identical inputs, while kebabMenuPressedBg and primaryText are
        // shared directly.
        long alternateAddSilenceText = ColorDefaults.fromLong(2569965818L);
        long alternatePrimaryTextDisabled = ColorDefaults.fromInt(439259386);
        long alternateDivider = ColorDefaults.fromLong(3438241824L);
        long alternateChipBackground = ColorDefaults.fromLong(2582603808L);
        long alternateBottomNavBackground = ColorDefaults.fromInt(871327776);
        long alternateBottomSheetBackground = ColorDefaults.fromInt(451897376);
        long alternateSwitchUncheckedTrack = ColorDefaults.fromLong(2156164095L);
        long alternateSwitchShadow = ColorDefaults.fromInt(444888063);
        // Same literals as densityControlSelectedStroke, exportOverlayBg and exportOverlayText,
        // under different local names.
        long cutConfirmText = ColorDefaults.fromLong(4286870527L);
        long addSilenceBackground = ColorDefaults.fromLong(4294959300L);
        long addSilenceButton = ColorDefaults.fromLong(4294925624L);
        // The only literal used by alternatePalette alone. It fills the slot where palette passes
        // rangeSlekbarTrash.
        long vpSeekbarWaveColor = ColorDefaults.fromLong(4280690218L);
        // Same parameter order as palette. Slots 9 to 14 match exactly, slots 2 to 8 mostly take
        // frameByFramePlayer colors, and slots 18 to 24 take frame-by-frame and
        // audioVisualizerPlayer colors, with audioVisualizerPlayerBackground used in slots 20 and
        // 22.
        alternatePalette = new ColorTokens(spectrogramSeekbarIconBg, frameByFramePlayerBackground, frameByFramePlayerTopControls, frameByFramePlayerBottomControls, frameByFramePlayerProgress, spectrogramSeekbarSaveButtonShadow, frameByFramePlayerSeekbarThumb, frameByFramePlayerSeekbarThumb, rangeSlekbarSystemUi, rangeSlekbarStroke, spectrogramSeekbarShadow, spectrogramSeekbarIconBg, spectrogramSeekbarSaveButton, spectrogramSeekbarSaveButtonShadow, rangeSlekbarThumbColor, spectrogramSeekbarIconBg, spectrogramSeekbarShareButton, frameByFramePlayerPlayPauseSecondary, frameByFramePlayerPlayPausePrimary, audioVisualizerPlayerBackground, audioVisualizerPlayerTopControls, audioVisualizerPlayerBackground, audioVisualizerPlayerBottomControls, frameByFramePlayerPlayPausePrimary, spectrogramSeekbarBitRate, alternateSeekbarShadow, alternateSeekbarIconBg, seekbarPositionIndicator, seekbarPlayPausePrimary, seekbarPlayPauseSecondary, alternateSeekbarSeekPrimary, audioVisualizerPlayerCurveIcon, spectrogramSeekbarBitRate, verticalSeekbarShadow, verticalSeekbarIconBg, verticalSeekbarPrimary, verticalSeekbarSecondary, audioVisualizerPlayerBitrate, audioVisualizerPlayerFormat, videoPlayerRangeSeekbarIconBg, videoPlayerRangeSeekbarRightBracket, verticalSeekbarShadow, videoPlayerRangeSeekbarTrimmedPortion, seekbarWaveCoverInner, seekbarWaveCoverOuter, seekbarRightWave, seekbarLeftWave, spectrogramVideoPlayerIconBg, spectrogramVideoPlayerSeekHandle, spectrogramVideoPlayerSeekSelected, spectrogramVideoPlayerSeekNormal, spectrogramVideoPlayerProgressPrimary, spectrogramVideoPlayerProgressSecondary, spectrogramVideoPlayerBitRate, seekbarWaveCoverInner, audioVisualizerPlayerDots, alternateSwitchUncheckedTrack, alternateSwitchShadow, rangeSeekbarLeftHandleNormal, rangeSlekbarIapIcons, rangeSeekbarRightHandle, rangeSeekbarLeftHandleSelected, audioVisualizerPlayerRangeSeekbarPrimary, audioVisualizerPlayerRangeSeekbarSeconday, rangeSlekbarPrevSegment, rangeSeekbarPlayHead, rangeSeekbarInactiveArea, rangeSeekbarNormalBorder, rangeSeekbarDimmedArea, rangeSeekbarGridLine, rangeSeekbarRightHandle, seekbarSeekPrimary, seekbarPositionIndicator, seekbarPlayPausePrimary, seekbarPlayPauseSecondary, audioVisualizerPlayerRangeSeekbarIconBg, alternateSeekbarSeekPrimary, spectrogramSeekbarBitRate, kebabMenuPressedBg, alternateAddSilenceText, primaryText, alternatePrimaryTextDisabled, rangeSeekbarLeftHandleNormal, rangeSlekbarIapIcons, rangeSeekbarRightHandle, rangeSeekbarLeftHandleSelected, audioVisualizerPlayerRangeSeekbarPrimary, audioVisualizerPlayerRangeSeekbarSeconday, rangeSlekbarPrevSegment, alternateDivider, alternateChipBackground, alternateBottomNavBackground, alternateBottomSheetBackground, rangeSeekbarRightHandle, rangeSlekbarIapIcons, rangeSeekbarRightHandle, rangeSeekbarLeftHandleSelected, audioVisualizerPlayerRangeSeekbarPrimary, audioVisualizerPlayerRangeSeekbarSeconday, rangeSlekbarPrevSegment, rangeSeekbarPlayHead, rangeSeekbarInactiveArea, rangeSeekbarNormalBorder, rangeSeekbarDimmedArea, rangeSeekbarGridLine, rangeSeekbarRightHandle, cutConfirmText, addSilenceBackground, addSilenceButton, vpSeekbarWaveColor, null);
    }
}
