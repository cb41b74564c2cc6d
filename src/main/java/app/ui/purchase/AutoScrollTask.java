/*
 * Timer task that hands work to the screen's ViewPager with View.post, so a RunnableTask of kind 3
 * runs on that view's UI thread. While viewPager is still null, the tick does nothing.
 */
package app.ui.purchase;

import android.view.View;

import runnables.RunnableTask;

import java.util.TimerTask;

public final class AutoScrollTask extends TimerTask {
    public final OnboardingScreen screen;
    public final int taskId;

    public AutoScrollTask(OnboardingScreen screen, int taskId) {
        this.screen = screen;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        View v = screen.viewPager;
        if (v != null) {
            v.post(new RunnableTask(this, 3));
        }
    }
}
