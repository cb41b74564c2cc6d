/*
 * Holds a paint whose color is the last color given with its alpha replaced by 68 out of 255. The
 * constructor starts from opaque black.
 */
package drawing.paint;

import androidx.core.graphics.ColorUtils;

import android.graphics.Paint;
import android.graphics.Path;

public final class PaintHolder {
    public int color;
    public final Paint paint;

    public PaintHolder() {
        new Path();
        Paint paint = new Paint();
        this.paint = new Paint();
        setColor(-16777216);
        paint.setColor(0);
        Paint paint2 = new Paint(4);
        paint2.setStyle(Paint.Style.FILL);
        new Paint(paint2);
    }

    public final void setColor(int i) {
        // Only the alpha-68 variant is stored. For example, setColor(0xFFFF0000) stores 0x44FF0000
        // and applies it to the paint.
        this.color = ColorUtils.setAlphaComponent(i, 68);
        ColorUtils.setAlphaComponent(i, 20);
        ColorUtils.setAlphaComponent(i, 0);
        this.paint.setColor(this.color);
    }
}
