/*
 * Runnable that slides the chat head window vertically to val$targetY over 220 ms. It clears
 * ChatHeadManager.dockRunnable, then does nothing more unless both headView and headParams are
 * set. Otherwise it cancels any running headAnimator, starts a new one and stores it back in
 * ChatHeadManager.
 */
package app.bubble;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class OverlayAnimator implements Runnable {
    public final int val$targetY;

    public OverlayAnimator(int targetY) {
        this.val$targetY = targetY;
    }

    @Override
    public final void run() {
        ChatHeadManager.dockRunnable = null;
        FrameLayout frameLayout = ChatHeadManager.headView;
        if (frameLayout != null) {
            WindowManager.LayoutParams layoutParams = ChatHeadManager.headParams;
            if (layoutParams != null) {
                Context applicationContext = frameLayout.getContext().getApplicationContext();
                ValueAnimator valueAnimator = ChatHeadManager.headAnimator;
                if (valueAnimator != null) {
                    // Cancelling first keeps two animators from writing layoutParams.y at the same
                    // time.
                    valueAnimator.cancel();
                }
                // Animates from the window's current y. For example, y 400 with target 1200 passes
                // through intermediate integers for 220 ms.
                ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{layoutParams.y, this.val$targetY});
                ofInt.setDuration(220);
                ofInt.addUpdateListener(new BubbleYAnimator(layoutParams, ofInt, applicationContext, frameLayout));
                ofInt.start();
                ChatHeadManager.headAnimator = ofInt;
            }
        }
    }
}
