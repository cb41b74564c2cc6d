/*
 * Draws a debug line for each carousel marker, placed using the bounds from the carousel layout
 * manager's orientation helper. The constructor starts the paint at magenta with a 5-pixel stroke.
 * On each draw, h replaces the stroke width from a dimension resource and recomputes the colour
 * before each line. If the layout manager's J0() returns true, the line is vertical at x=0,
 * running from the parent top to the parent bottom. Otherwise it is horizontal at y=0, running
 * from the parent left to the parent right.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.T_2;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import D1.ColorSpaceUtils;

public final class CarouselDebugDecoration extends T_2 {
    /**
     * Wrapped unmodifiable as soon as it is created, so no caller can add or remove markers
     * through this reference.
     */
    public final List markers = Collections.unmodifiableList(new ArrayList());
    public final Paint paint = new Paint();

    public CarouselDebugDecoration() {
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.MAGENTA);
    }

    @Override
    public final void h(Canvas canvas, RecyclerView recyclerView) {
        // The width is read from the resources on every draw, so it overrides the 5-pixel stroke
        // set in the constructor.
        this.paint.setStrokeWidth(recyclerView.getResources().getDimension(2131166328));
        for (CarouselMarker marker : (List<CarouselMarker>) this.markers) {
            Paint paint = this.paint;
            ThreadLocal threadLocal = ColorSpaceUtils.threadBuffer;
            // Blend magenta towards blue by a fraction of zero.
            float weight = 1.0f - 0.0f;
            // Every channel is BLUE times 0 plus MAGENTA times 1, so each result is magenta's own
            // channel. For example, alpha is 255 times 1, which is 255, and green is 0 times 1,
            // which is 0.
            paint.setColor(Color.argb((int) (Color.alpha(Color.BLUE) * 0.0f + Color.alpha(Color.MAGENTA) * weight), (int) (Color.red(Color.BLUE) * 0.0f + Color.red(Color.MAGENTA) * weight), (int) (Color.green(Color.BLUE) * 0.0f + Color.green(Color.MAGENTA) * weight), (int) (Color.blue(Color.BLUE) * 0.0f + Color.blue(Color.MAGENTA) * weight)));
            // Casting the layout manager throws ClassCastException if the RecyclerView uses any
            // manager other than CarouselLayoutManager.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).J0()) {
                canvas.drawLine(0.0f, ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getParentTop(), 0.0f, ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getParentBottom(), this.paint);
            } else {
                canvas.drawLine(((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getParentLeft(), 0.0f, ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getParentRight(), 0.0f, this.paint);
            }
        }
    }
}
