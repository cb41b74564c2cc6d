/*
 * Wraps a ViewBinder position provider in a one-entry cache, so repeated calculatePosition calls
 * with unchanged inputs skip the delegate. The four cached fields stay null until the first call,
 * and every miss replaces all four together.
 */
package app.lambda;

import androidx.compose.ui.unit.LayoutDirection;

import app.binding.ViewBinder;
import app.popup.PositionProvider;

import density.Bounds;
import density.PackedOffset;
import density.PackedSize;

public final class CachingMeasurePolicy implements PositionProvider {

    public PackedSize cachedConstraints;
    public LayoutDirection cachedDirection;
    public PackedSize cachedSize;
    public PackedOffset cachedResult;
    public final ViewBinder delegate;

    public CachingMeasurePolicy(ViewBinder viewBinder) {
        this.delegate = viewBinder;
    }

    // Reuses the last position while the inputs stay the same.
    @Override
    public final long calculatePosition(Bounds bounds, long j2, LayoutDirection layoutDirection, long j3) {
        PackedOffset result = this.cachedResult;
        if (result != null) {
            PackedSize constraints = this.cachedConstraints;
            // The cache key is j2, the layout direction compared by reference, and j3. bounds is
            // not compared and reaches the delegate only on a miss.
            if ((constraints != null && PackedSize.sameValue(constraints.packedValue, j2)) && this.cachedDirection == layoutDirection) {
                PackedSize size = this.cachedSize;
                if (size != null && PackedSize.sameValue(size.packedValue, j3)) {
                    return result.packedValue;
                }
            }
        }
        // On the first call cachedResult is null, so this path always runs.
        long j4 = this.delegate.calculatePosition(bounds, j2, layoutDirection, j3);
        this.cachedConstraints = new PackedSize(j2);
        this.cachedDirection = layoutDirection;
        this.cachedSize = new PackedSize(j3);
        this.cachedResult = new PackedOffset(j4);
        return j4;
    }
}
