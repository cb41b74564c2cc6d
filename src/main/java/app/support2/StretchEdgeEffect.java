/*
 * Platform EdgeEffect that EdgeEffects uses below API 31; it records the context's density and a
 * pull distance. Every absorb, pull and release call sets pullDistance to 0 before delegating to
 * the platform, so it stays 0 through these calls.
 */
package app.support2;

import android.content.Context;
import android.widget.EdgeEffect;

import androidx.compose.ui.unit.AndroidDensity_androidKt;

public final class StretchEdgeEffect extends EdgeEffect {
    public final float density;
    public float pullDistance;

    public StretchEdgeEffect(Context context) {
        super(context);
        this.density = AndroidDensity_androidKt.Density(context).getDensity() * 1;
    }

    @Override // android.widget.EdgeEffect
    public final void onAbsorb(int i) {
        this.pullDistance = 0.0f;
        super.onAbsorb(i);
    }

    @Override // android.widget.EdgeEffect
    public final void onPull(float f) {
        this.pullDistance = 0.0f;
        super.onPull(f);
    }

    @Override // android.widget.EdgeEffect
    public final void onPull(float f, float f2) {
        this.pullDistance = 0.0f;
        super.onPull(f, f2);
    }

    @Override // android.widget.EdgeEffect
    public final void onRelease() {
        this.pullDistance = 0.0f;
        super.onRelease();
    }
}
