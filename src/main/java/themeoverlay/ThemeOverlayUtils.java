/*
 * Wraps a Context when the view's attributes name an overlay style. It creates a b_2 from the
 * context and that style id, then applies any extra overlay styles and a theme to the new object's
 * getTheme(). wrapWithThemeOverlay is the entry point to wrapWithStyleOverlays that passes no
 * extra attributes. The original context comes back unchanged when no overlay id resolves, or when
 * the context is already a b_2 whose field a equals the found id.
 */
package themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import m.b_2;

public abstract class ThemeOverlayUtils {
    public static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, 2130969972};
    public static final int[] APPEARANCE_ATTRS = new int[]{2130969457};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        return wrapWithStyleOverlays(context, attributeSet, defStyleAttr, defStyleRes, new int[0]);
    }

    public static Context wrapWithStyleOverlays(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int[] overlayAttrs) {
        boolean alreadyWrapped = false;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, APPEARANCE_ATTRS, defStyleAttr, defStyleRes);
        int overlayId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        // A context that is a b_2 whose a equals the found id is returned as is rather than
        // wrapped again.
        if ((context instanceof b_2) && ((b_2) context).a == overlayId) {
            alreadyWrapped = true;
        }
        if (!(overlayId == 0 || alreadyWrapped)) {
            b_2 wrapper = new b_2(context, overlayId);
            int length = overlayAttrs.length;
            int[] overlayIds = new int[length];
            if (overlayAttrs.length > 0) {
                obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
                for (int j = 0; j < overlayAttrs.length; j++) {
                    overlayIds[j] = obtainStyledAttributes.getResourceId(j, 0);
                }
                obtainStyledAttributes.recycle();
            }
            // Overlay styles are applied in array order with force set to true, so a later
            // attribute's style overrides values set by an earlier one. Ids that resolve to 0 are
            // skipped.
            for (int j = 0; j < length; j++) {
                int styleId = overlayIds[j];
                if (styleId != 0) {
                    wrapper.getTheme().applyStyle(styleId, true);
                }
            }
            // This lookup passes no defStyleAttr or defStyleRes, so the value comes from the
            // AttributeSet or the context theme. android:theme wins, and the second attribute is
            // used only when the first resolves to 0.
            obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
            int themeId = obtainStyledAttributes.getResourceId(0, 0);
            int fallbackThemeId = obtainStyledAttributes.getResourceId(1, 0);
            obtainStyledAttributes.recycle();
            if (themeId == 0) {
                themeId = fallbackThemeId;
            }
            if (themeId != 0) {
                wrapper.getTheme().applyStyle(themeId, true);
            }
            return wrapper;
        }
        return context;
    }
}
