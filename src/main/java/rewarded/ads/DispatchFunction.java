/*
 * Defers one RewardedAdPresenter render call until a composer is supplied, choosing among five
 * presenter methods by triggerButtonSize. Each call receives the composer and
 * ComposeUpdater.updateFlags(1), the same fixed value whatever the selector, and invoke always
 * returns NoResult.INSTANCE.
 */
package rewarded.ads;

import app.core3.NoResult;

import functions.SuspendFunction2;

import composition.ComposeHandle;
import composition.ComposeUpdater;

public final class DispatchFunction implements SuspendFunction2 {
    public final RewardedAdPresenter target;

    public final int triggerButtonSize;

    /**
     * The third constructor argument becomes the selector stored in triggerButtonSize. The
     * presenter is the target of every branch.
     */
    public DispatchFunction(RewardedAdPresenter rewardedAdPresenter, int callback, int navController) {
        this.triggerButtonSize = navController;
        this.target = rewardedAdPresenter;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposeHandle composer = (ComposeHandle) composerArg;
        ((Integer) changedArg).getClass();
        int flags;
        switch (this.triggerButtonSize) {
            case 0:
                flags = ComposeUpdater.updateFlags(1);
                // Selector 0 renders the main content, and 1 renders the reward loading view only
                // if the presenter decides it is needed.
                this.target.RenderContent(composer, flags);
                break;
            case 1:
                flags = ComposeUpdater.updateFlags(1);
                this.target.RenderRewardLoadingIfNeeded(composer, flags);
                break;
            case 2:
                flags = ComposeUpdater.updateFlags(1);
                this.target.RenderLoadingState(composer, flags);
                break;
            // Cases 2 and 3 render the same loading state. Default matches case 5, so any selector
            // outside 0 to 4 shows the banner.
            case 3:
                flags = ComposeUpdater.updateFlags(1);
                this.target.RenderLoadingState(composer, flags);
                break;
            case 4:
                flags = ComposeUpdater.updateFlags(1);
                this.target.RenderRewardPlatformContent(composer, flags);
                break;
            case 5:
                flags = ComposeUpdater.updateFlags(1);
                this.target.RenderBanner(composer, flags);
                break;
            default:
                flags = ComposeUpdater.updateFlags(1);
                this.target.RenderBanner(composer, flags);
        }

        return NoResult.INSTANCE;
    }
}
