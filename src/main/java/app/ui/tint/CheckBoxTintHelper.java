package app.ui.tint;

import drawable.TintState;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.google.android.material.checkbox.b_2;

public final class CheckBoxTintHelper {
    public TintState tintState;
    public final b_2 checkBox;

    public CheckBoxTintHelper(b_2 checkbox) {
        this.checkBox = checkbox;
    }

    // Tints the drawable with the check box's color for its current state, if a tint list is set
    public final void applyTint(Drawable drawable) {
        ColorStateList colorStateList = this.checkBox.I;
        if (colorStateList != null) {
            // getColorForState falls back to the list's default color when no entry matches the
            // check box's state set. Without a tint list, the drawable's tint is left unchanged.
            drawable.setTint(colorStateList.getColorForState(this.checkBox.M, colorStateList.getDefaultColor()));
        }
    }
}
