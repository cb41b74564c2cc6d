/*
 * Holds overscroll edge effects for the four edges and creates each one lazily with the configured
 * color and the current size. API 31 and later use the platform EdgeEffect, and older versions get
 * StretchEdgeEffect. The static helpers report whether an effect, which may not exist yet, is
 * still running or holds a pull.
 */
package app.support2;

import android.content.Context;
import android.os.Build;
import android.widget.EdgeEffect;

import androidx.compose.foundation.gestures.Orientation;


public final class EdgeEffects {
    public final int color;
    public final Context context;
    public EdgeEffect horizontalEnd;
    public EdgeEffect horizontalStart;
    /**
     * Width and height packed into one long, high 32 bits then low 32 bits; 0 means no size is
     * known yet.
     */
    public long size;
    public EdgeEffect verticalEnd;
    public EdgeEffect verticalStart;
    public EdgeEffect verticalStartNegation;
    public EdgeEffect verticalEndNegation;
    public EdgeEffect horizontalStartNegation;
    public EdgeEffect horizontalEndNegation;

    public EdgeEffects(Context context, int i) {
        this.context = context;
        this.color = i;
        this.size = 0L;
    }

    public static boolean isAnimating(EdgeEffect edgeEffect) {
        if (edgeEffect == null) {
            return false;
        }
        return !edgeEffect.isFinished();
    }

    /**
     * Before API 31 the distance stays 0, so this always reports false there; a null effect also
     * reports false.
     */
    public static boolean hasPull(EdgeEffect edgeEffect) {
        if (edgeEffect == null) {
            return false;
        }
        float distance = 0.0f;
        if (Build.VERSION.SDK_INT >= 31) {
            distance = edgeEffect.getDistance();
        }
        if (distance == 0.0f) {
            return false;
        }
        return true;
    }

    public final EdgeEffect createEffect(Orientation orientation) {
        EdgeEffect edgeEffect2;
        if (Build.VERSION.SDK_INT >= 31) {
            edgeEffect2 = new EdgeEffect(this.context, null);
        } else {
            edgeEffect2 = new StretchEdgeEffect(this.context);
        }
        edgeEffect2.setColor(this.color);
        // Vertical effects take the packed pair as is and horizontal ones take it swapped: size
        // (100 << 32) | 200 gives setSize(100, 200) vertically and setSize(200, 100) horizontally.
        if (this.size != 0L) {
            if (orientation == Orientation.Vertical) {
                long j = this.size;
                edgeEffect2.setSize((int) (j >> 32), (int) (4294967295L & j));
            } else {
                long j2 = this.size;
                edgeEffect2.setSize((int) (4294967295L & j2), (int) (j2 >> 32));
            }
        }
        return edgeEffect2;
    }

    /**
     * Each getter creates its effect on first use and caches it in its field, so later calls
     * return the same instance, and a later size change does not reach an effect that already
     * exists.
     */
    public final EdgeEffect getVerticalEnd() {
        EdgeEffect edgeEffect = this.verticalEnd;
        if (edgeEffect == null) {
            EdgeEffect createEffect = createEffect(Orientation.Vertical);
            this.verticalEnd = createEffect;
            return createEffect;
        }
        return edgeEffect;
    }

    public final EdgeEffect getHorizontalStart() {
        EdgeEffect edgeEffect = this.horizontalStart;
        if (edgeEffect == null) {
            EdgeEffect createEffect = createEffect(Orientation.Horizontal);
            this.horizontalStart = createEffect;
            return createEffect;
        }
        return edgeEffect;
    }

    public final EdgeEffect getHorizontalEnd() {
        EdgeEffect edgeEffect = this.horizontalEnd;
        if (edgeEffect == null) {
            EdgeEffect createEffect = createEffect(Orientation.Horizontal);
            this.horizontalEnd = createEffect;
            return createEffect;
        }
        return edgeEffect;
    }

    public final EdgeEffect getVerticalStart() {
        EdgeEffect edgeEffect = this.verticalStart;
        if (edgeEffect == null) {
            EdgeEffect createEffect = createEffect(Orientation.Vertical);
            this.verticalStart = createEffect;
            return createEffect;
        }
        return edgeEffect;
    }
}
