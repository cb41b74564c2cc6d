/*
 * Builds fixed text styles that differ only in font family, numeric weight and size. The four
 * factories pair FontFamilies.black, bold, semiBold and regular with weights 900, 700, 600 and
 * 400. Each passes the size through e_2.x and fills every other TextStyle argument with the same
 * values. The public constants are built once, at class initialization, from these factories, and
 * each factory call returns a new TextStyle.
 */
package app.text;

import appfonts.FontFamilies;

import com.bumptech.glide.e_2;

import font.FontFamily;
import font.FontWeight;

import typography.TextStyle;

public abstract class TextStyleDefaults {
    public static final TextStyle semiBold10 = semiBoldStyle(10.0d);
    public static final TextStyle regular10 = regularStyle(10.0d);
    public static final TextStyle bold12 = boldStyle(12.0d);
    public static final TextStyle semiBold12 = semiBoldStyle(12.0d);
    public static final TextStyle regular12 = regularStyle(12.0d);
    public static final TextStyle black14 = blackStyle(14.0d);
    public static final TextStyle bold14 = boldStyle(14.0d);
    public static final TextStyle semiBold14 = semiBoldStyle(14.0d);
    public static final TextStyle regular14 = regularStyle(14.0d);
    /**
     * These three are assigned in the static block. Java runs static field initializers and static
     * blocks in textual order, so the block runs after the constants above exist.
     */
    public static final TextStyle bold16;
    public static final TextStyle black24;
    public static final TextStyle bold20;

    static {
        blackStyle(16.0d);
        bold16 = boldStyle(16.0d);
        semiBoldStyle(16.0d);
        regularStyle(16.0d);
        black24 = blackStyle(24.0d);
        bold20 = boldStyle(20.0d);
    }

    /**
     * Example: blackStyle(24.0) produces black24, using FontFamilies.black and weight 900. The
     * other three factories change only those two values.
     */
    public static TextStyle blackStyle(double size) {
        long fontSize = e_2.x(size);
        FontFamily family = FontFamilies.black;
        FontWeight weight = new FontWeight(900);
        return new TextStyle(0L, fontSize, weight, null, family, 0L, null, 0, 0L, 16777177);
    }

    public static TextStyle semiBoldStyle(double size) {
        long fontSize = e_2.x(size);
        FontFamily family = FontFamilies.semiBold;
        FontWeight weight = new FontWeight(600);
        return new TextStyle(0L, fontSize, weight, null, family, 0L, null, 0, 0L, 16777177);
    }

    public static TextStyle regularStyle(double size) {
        long fontSize = e_2.x(size);
        FontFamily family = FontFamilies.regular;
        FontWeight weight = new FontWeight(400);
        return new TextStyle(0L, fontSize, weight, null, family, 0L, null, 0, 0L, 16777177);
    }

    public static TextStyle boldStyle(double size) {
        long fontSize = e_2.x(size);
        FontFamily family = FontFamilies.bold;
        FontWeight weight = new FontWeight(700);
        return new TextStyle(0L, fontSize, weight, null, family, 0L, null, 0, 0L, 16777177);
    }
}
