/*
 * A TextView that also applies a line height taken from a text appearance whenever one is set.
 * readDimension tries attribute indices in order, follows theme references, and yields the first
 * non-negative pixel size.
 */
package textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.AttrUtils;

import app.attrs.AttrIds;

public final class LineHeightTextView extends AppCompatTextView {
    /**
     * Returns -1 when no attribute yields a size. With attributes 2 and 4: if index 2 resolves to
     * 20 px, the loop stops at 20; if it is absent, the -1 default is kept and index 4 is tried.
     */
    public static int readDimension(Context context, TypedArray arr, int... attributes) {
        int result = -1;
        for (int i = 0; i < attributes.length && result < 0; ++i) {
            TypedValue value = new TypedValue();
            // type 2 is a reference to a theme attribute
            if (arr.getValue(attributes[i], value) && value.type == 2) {
                int[] attrIds = {value.data};
                // The temporary TypedArray is recycled as soon as its single value is read.
                TypedArray actual = context.getTheme().obtainStyledAttributes(attrIds);
                result = actual.getDimensionPixelSize(0, -1);
                actual.recycle();
                continue;
            }
            result = arr.getDimensionPixelSize(attributes[i], -1);
        }
        return result;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The line-height step runs only when AttrUtils resolves this theme boolean to true;
        // otherwise only the superclass appearance applies.
        if (AttrUtils.resolveBoolean(2130969927, context, true)) {
            TypedArray textAppearance = context.getTheme().obtainStyledAttributes(resId, AttrIds.textAppearanceAttrs);
            int lineHeight = readDimension(this.getContext(), textAppearance, 2, 4);
            textAppearance.recycle();
            // A negative result means no line height was found, so the view keeps its current one.
            if (lineHeight >= 0) {
                this.setLineHeight(lineHeight);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
