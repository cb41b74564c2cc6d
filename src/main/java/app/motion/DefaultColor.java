/*
 * Builds a set of TextStyle constants at class initialization from four factories. The factories
 * differ only in font weight (400, 600, 700 or 900) and in which IconResources entry they pass.
 * Each style's size comes from e_2.x applied to the point value, so a field's number names the
 * size it was built with. The three factories other than longSpec also pass a ColorFilterSpec
 * through; longSpec always passes null in that slot. Each static field is assigned exactly once,
 * in the static block.
 */
package app.motion;

import a1.TextStyle;

import com.bumptech.glide.e_2;

import e1.FontWeight;

import l1.ColorFilterSpec;

import app.config2.IconResources;

public final class DefaultColor {
    public static final TextStyle long24;
    public static final TextStyle long20;
    public static final TextStyle moderate20;
    public static final TextStyle quick16;
    public static final TextStyle normal16Plain;
    public static final TextStyle moderate16;
    public static final TextStyle long16;
    public static final TextStyle normal14Tinted;
    public static final TextStyle quick14;
    public static final TextStyle normal14;
    public static final TextStyle moderate14;
    public static final TextStyle long14;
    public static final TextStyle quick12;
    public static final TextStyle normal12;
    public static final TextStyle moderate12;

    static {
        // Passed to every longSpec call below.
        DefaultColor defaultColor = new DefaultColor();
        normalSpec(10.0d, null);
        quickSpec(10.0d, null);
        normalSpec(10.0d, ColorFilterSpec.TINTED);
        quickSpec(10.0d, ColorFilterSpec.TINTED);
        longSpec(defaultColor, 12.0d);
        moderate12 = moderateSpec(12.0d, null);
        normal12 = normalSpec(12.0d, null);
        quick12 = quickSpec(12.0d, null);
        long14 = longSpec(defaultColor, 14.0d);
        moderate14 = moderateSpec(14.0d, null);
        normal14 = normalSpec(14.0d, null);
        quick14 = quickSpec(14.0d, null);
        moderateSpec(14.0d, ColorFilterSpec.TINTED);
        // This is the only stored style built with ColorFilterSpec.TINTED; every other stored
        // style passes null or, for the long ones, always has null.
        normal14Tinted = normalSpec(14.0d, ColorFilterSpec.TINTED);
        quickSpec(14.0d, ColorFilterSpec.TINTED);
        long16 = longSpec(defaultColor, 16.0d);
        moderate16 = moderateSpec(16.0d, null);
        normal16Plain = normalSpec(16.0d, null);
        quick16 = quickSpec(16.0d, null);
        long24 = longSpec(defaultColor, 24.0d);
        quickSpec(10.0d, null);
        moderate20 = moderateSpec(20.0d, null);
        long20 = longSpec(defaultColor, 20.0d);
    }

    public static TextStyle longSpec(DefaultColor defaultColor, double d) {
        // For example, long14 becomes a TextStyle with e_2.x(14.0), weight 900 and fourthIcon.
        return new TextStyle(0, e_2.x(d), new FontWeight(900), null, IconResources.fourthIcon, 0, null, 0, 0, 16773081);
    }

    public static TextStyle normalSpec(double d, ColorFilterSpec colorFilterSpec) {
        // Weight 600 with secondIcon, and the caller's filter.
        return new TextStyle(0, e_2.x(d), new FontWeight(600), null, IconResources.secondIcon, 0, colorFilterSpec, 0, 0, 16773081);
    }

    public static TextStyle quickSpec(double d, ColorFilterSpec colorFilterSpec) {
        // Weight 400 with firstIcon; this is the lightest of the four.
        return new TextStyle(0, e_2.x(d), new FontWeight(400), null, IconResources.firstIcon, 0, colorFilterSpec, 0, 0, 16773081);
    }

    public static TextStyle moderateSpec(double d, ColorFilterSpec colorFilterSpec) {
        // Weight 700 with thirdIcon, and the caller's filter.
        return new TextStyle(0, e_2.x(d), new FontWeight(700), null, IconResources.thirdIcon, 0, colorFilterSpec, 0, 0, 16773081);
    }
}
