/*
 * Five shared text styles built once at class load, differing only in the value from y and in the
 * font weight.
 */
package app.chat.ui;

public abstract class TextStyles {
    /**
     * Sizes and weights: captionStyle uses y(12) and medium, labelStyle y(12) and semiBold,
     * bodyStyle y(14) and semiBold, titleStyle y(16) and normal, and largeStyle y(16) and bold.
     */
    public static final typography.TextStyle captionStyle = new typography.TextStyle(0L, com.bumptech.glide.e_2.y(12), fonts.FontWeight.medium, null, null, 0L, null, 0, 0L, 16777209);
    public static final typography.TextStyle labelStyle;
    public static final typography.TextStyle bodyStyle;
    public static final typography.TextStyle titleStyle;
    public static final typography.TextStyle largeStyle;

    static {
        fonts.FontWeight fontWeight = fonts.FontWeight.semiBold;
        labelStyle = new typography.TextStyle(0L, com.bumptech.glide.e_2.y(12), fontWeight, null, null, 0L, null, 0, 0L, 16777209);
        bodyStyle = new typography.TextStyle(0L, com.bumptech.glide.e_2.y(14), fontWeight, null, null, 0L, null, 0, 0L, 16777209);
        titleStyle = new typography.TextStyle(0L, com.bumptech.glide.e_2.y(16), fonts.FontWeight.normal, null, null, 0L, null, 0, 0L, 16777209);
        largeStyle = new typography.TextStyle(0L, com.bumptech.glide.e_2.y(16), fonts.FontWeight.bold, null, null, 0L, null, 0, 0L, 16777209);
    }
}
