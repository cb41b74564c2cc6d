/*
 * Two-argument composable callback that re-runs one rendering method of ComposeContent, chosen by
 * kind: 0 top bar, 1 pager, 2 banner, 3 content, 4 bottom bar, any other value overlay. The first
 * argument must be the ComposeContext to draw into; the second is not read. Each branch passes a
 * flag value from ComposeUpdater.updateFlags, built from 7 for the pager and from 1 for every
 * other branch, and returns EmptyResult.
 */
package app.home.pager;

import app.compose.lambdas.ComposeContent;

import runtime.ComposeContext;

import runtime.ComposeUpdater;

import common.EmptyResult;

import fn.BiAction;

public final class LifecycleInvoker implements BiAction {

    /**
     * Fixed at construction; selects which render method invoke calls.
     */
    public final int kind;

    public final ComposeContent content;

    public LifecycleInvoker(ComposeContent input, int changed, int kind) {
        this.kind = kind;
        this.content = input;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // A non-ComposeContext first argument fails here with ClassCastException before any
        // drawing.
        ComposeContext composer = (ComposeContext) obj;
        switch (kind) {
            case 0:
                int j = ComposeUpdater.updateFlags(1);
                this.content.renderTopBar(composer, j);
                return EmptyResult.INSTANCE;
            case 1:
                // The pager is the only branch built from 7 instead of 1; keep the value if this
                // call is moved.
                int j3 = ComposeUpdater.updateFlags(7);
                this.content.renderPager(composer, j3);
                return EmptyResult.INSTANCE;
            case 2:
                int j6 = ComposeUpdater.updateFlags(1);
                this.content.renderBanner(composer, j6);
                return EmptyResult.INSTANCE;
            case 3:
                int j9 = ComposeUpdater.updateFlags(1);
                this.content.renderContent(composer, j9);
                return EmptyResult.INSTANCE;
            case 4:
                int j10 = ComposeUpdater.updateFlags(1);
                this.content.renderBottomBar(composer, j10);
                return EmptyResult.INSTANCE;
            default:
                int j12 = ComposeUpdater.updateFlags(1);
                this.content.renderOverlay(composer, j12);
                return EmptyResult.INSTANCE;
        }
    }
}
