/*
 * Loads four font-backed values once, at class initialization, by passing each font resource to
 * InstanceHolder.fontResource and converting the result with ResultUtils.toFontFamily; callers
 * then read the static fields.
 */
package app.config2;

import fonts.InstanceHolder;

import fontfamilies.ResultUtils;

public abstract class IconResources {

    public static final e1.l firstIcon;
    public static final e1.l secondIcon;
    public static final e1.l thirdIcon;
    public static final e1.l fourthIcon;

    static {
        // An exception thrown here occurs during static initialization, so first access to the
        // class would fail.
        firstIcon = ResultUtils.toFontFamily(InstanceHolder.fontResource(R.font.vocal_music_icon, null, 14));
        secondIcon = ResultUtils.toFontFamily(InstanceHolder.fontResource(R.font.music_only_icon, null, 14));
        thirdIcon = ResultUtils.toFontFamily(InstanceHolder.fontResource(R.font.denoise_2, null, 14));
        fourthIcon = ResultUtils.toFontFamily(InstanceHolder.fontResource(R.font.cut_audio_icon, null, 14));
    }
}
