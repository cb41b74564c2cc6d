/*
 * Four font families, each built once at class initialization from the same icon font resource
 * with identical arguments through the same calls.
 */
package app.ui.dimens;

import Ef.E_2;

import androidx.compose.ui.text.font.FontFamily;

import zf.a_2;

public abstract class ResourceRefs {

    public static final FontFamily primaryIcon = a_2.e(E_2.c(app.R.font.font_icon, null, 14));

    public static final FontFamily secondaryIcon = a_2.e(E_2.c(app.R.font.font_icon, null, 14));

    public static final FontFamily tertiaryIcon = a_2.e(E_2.c(app.R.font.font_icon, null, 14));

    public static final FontFamily quaternaryIcon = a_2.e(E_2.c(app.R.font.font_icon, null, 14));
}
