package app.bubble;

import animation.AnimationController;

import functions.ClickAction;

/**
 * Reports whether the bubble's center lies past the middle of the container.
 */
public final class ThresholdCheck implements ClickAction {
    public final float bubbleSize;
    public final float containerSize;
    public final AnimationController position;

    public ThresholdCheck(AnimationController animationController, float bubbleSize, float containerSize) {
        this.position = animationController;
        this.bubbleSize = bubbleSize;
        this.containerSize = containerSize;
    }

    @Override
    public final Object invoke() {
        float floatValue = ((Number) this.position.getValue()).floatValue();
        float bubbleSize = this.bubbleSize;
        // For example, position 100, bubble 40 and container 200 give 120 > 100, which is true.
        return Boolean.valueOf((bubbleSize / 2.0f) + floatValue > this.containerSize / 2.0f);
    }
}
