/*
 * Builds TextStyle values for each of the four font weights at sizes 10, 12, 14, 16, 18, 20, 24
 * and 30. Each style pairs an AppFonts family with its s_2 weight constant and passes e_2.y of the
 * size. Four results are assigned to public constants and the rest are discarded.
 */
package app.ui.theme2;

import a1.TextStyle;

import com.bumptech.glide.e_2;

import e1.FontFamily;
import e1.s_2;

import fonts.AppFonts;

public abstract class TypographyStyles {

	/**
	 * Size 16, with the regular weight and family.
	 */
	public static final TextStyle BODY_STYLE;

	/**
	 * Size 20, with the light weight and family.
	 */
	public static final TextStyle LABEL_STYLE;

	/**
	 * Size 14, regular; apart from the size, its arguments match BODY_STYLE.
	 */
	public static final TextStyle HEADLINE_STYLE;

	/**
	 * Size 14, bold; it differs from HEADLINE_STYLE only in weight and family.
	 */
	public static final TextStyle TITLE_STYLE;

	static {
		// One style per weight at each size; only some of them are kept
		FontFamily lightFontFamily = AppFonts.light;
		// Each family and weight pair set here is reused by every later size, so changing one pair
		// changes that weight at all sizes.
		s_2 light = s_2.C;
		new TextStyle(0L, e_2.y(10), light, null, lightFontFamily, 0L, null, 0, 0L, 16777177);
		FontFamily regularFontFamily = AppFonts.regular;
		s_2 regular = s_2.B;
		new TextStyle(0L, e_2.y(10), regular, null, regularFontFamily, 0L, null, 0, 0L, 16777177);
		FontFamily mediumFontFamily = AppFonts.medium;
		s_2 medium = s_2.A;
		new TextStyle(0L, e_2.y(10), medium, null, mediumFontFamily, 0L, null, 0, 0L, 16777177);
		FontFamily boldFontFamily = AppFonts.bold;
		s_2 bold = s_2.z;
		new TextStyle(0L, e_2.y(10), bold, null, boldFontFamily, 0L, null, 0, 0L, 16777177);

		// Size 12 uses extra letter spacing
		new TextStyle(0L, e_2.y(12), light, null, lightFontFamily, e_2.x(0.06d), null, 0, 0L, 16777049);
		// All four size 12 rows share the e_2.x(0.06d) argument and the last argument 16777049,
		// while the other rows pass 0L and 16777177; change these two arguments together.
		new TextStyle(0L, e_2.y(12), regular, null, regularFontFamily, e_2.x(0.06d), null, 0, 0L, 16777049);
		new TextStyle(0L, e_2.y(12), medium, null, mediumFontFamily, e_2.x(0.06d), null, 0, 0L, 16777049);
		new TextStyle(0L, e_2.y(12), bold, null, boldFontFamily, e_2.x(0.06d), null, 0, 0L, 16777049);

		new TextStyle(0L, e_2.y(14), light, null, lightFontFamily, 0L, null, 0, 0L, 16777177);
		// Headline and title both come from the size 14 row.
		HEADLINE_STYLE = new TextStyle(0L, e_2.y(14), regular, null, regularFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(14), medium, null, mediumFontFamily, 0L, null, 0, 0L, 16777177);
		TITLE_STYLE = new TextStyle(0L, e_2.y(14), bold, null, boldFontFamily, 0L, null, 0, 0L, 16777177);

		new TextStyle(0L, e_2.y(16), light, null, lightFontFamily, 0L, null, 0, 0L, 16777177);
		BODY_STYLE = new TextStyle(0L, e_2.y(16), regular, null, regularFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(16), medium, null, mediumFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(16), bold, null, boldFontFamily, 0L, null, 0, 0L, 16777177);

		new TextStyle(0L, e_2.y(18), light, null, lightFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(18), regular, null, regularFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(18), medium, null, mediumFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(18), bold, null, boldFontFamily, 0L, null, 0, 0L, 16777177);

		// This is the only light style that is kept; the other three size 20 styles are discarded.
		LABEL_STYLE = new TextStyle(0L, e_2.y(20), light, null, lightFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(20), regular, null, regularFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(20), medium, null, mediumFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(20), bold, null, boldFontFamily, 0L, null, 0, 0L, 16777177);

		// None of the size 24 or 30 styles is assigned to a field.
		new TextStyle(0L, e_2.y(24), light, null, lightFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(24), regular, null, regularFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(24), medium, null, mediumFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(24), bold, null, boldFontFamily, 0L, null, 0, 0L, 16777177);

		new TextStyle(0L, e_2.y(30), light, null, lightFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(30), regular, null, regularFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(30), medium, null, mediumFontFamily, 0L, null, 0, 0L, 16777177);
		new TextStyle(0L, e_2.y(30), bold, null, boldFontFamily, 0L, null, 0, 0L, 16777177);
	}
}
