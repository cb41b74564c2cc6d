/*
 * Supplier that reports whether the bubble's centre, meaning its position plus half of bubbleSize,
 * lies past half of containerSize.
 */
package app.bubble;

import androidx.compose.animation.core.Animatable;

import kotlin.jvm.functions.Function0;

public final class ThresholdCheck implements Function0 {
    public final float bubbleSize;
    public final float containerSize;
    public final Animatable position;

    public ThresholdCheck(Animatable animationController, float bubbleSize, float containerSize) {
        this.position = animationController;
        this.bubbleSize = bubbleSize;
        this.containerSize = containerSize;
    }

    @Override
    public final Object invoke() {
        float floatValue = ((Number) this.position.getValue()).floatValue();
        float bubbleSize = this.bubbleSize;
        // Example: position 300, bubble 100, container 700 gives 350 > 350, which is false. The
        // comparison is strict, so an exact tie at the midpoint counts as not past.
        return Boolean.valueOf((bubbleSize / 2.0f) + floatValue > this.containerSize / 2.0f);
    }
}
