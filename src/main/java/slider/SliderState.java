/*
 * A custom view that paints its whole width grey, then overdraws the selected fraction range in
 * blue, scaling the fractions by the width at each draw.
 */
package slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The trim screen's range bar: the whole video as a grey bar, the part between the two marks
 * (fractions of the length, set by VideoTrimPanel.setRange) in blue.
 */
public class SliderState extends View {
    /**
     * The defaults, 0 and 1, select the whole bar. These are plain public fields, so a new range
     * shows only once the view is invalidated.
     */
    public float startFraction;
    public float endFraction = 1f;
    private final Paint paint = new Paint();

    public SliderState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        paint.setColor(0xFFBDBDBD);
        canvas.drawRect(0f, 0f, w, getHeight(), paint);
        paint.setColor(0xFF1565C0);
        // With width 400 and fractions 0.25 to 0.75, blue covers x 100 to 300.
        canvas.drawRect(w * startFraction, 0f, w * endFraction, getHeight(), paint);
    }
}
