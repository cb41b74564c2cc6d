/*
 * Two-argument composable callback that redraws one part of a ComposeIconHolder, chosen by kind: 0
 * title bar, 1 video editor icon, 2 separate-vocal item, 3 layout, 4 bottom bar, 5 body, 6 feature
 * row, 7 denoise item, and any other value the compressor icon. The first argument is cast to
 * ComposeContext and the second is not read. Every branch passes a flag value from
 * ComposeUpdater.updateFlags(1) and returns EmptyResult, so adding a part means one more case with
 * the same shape.
 */
package app.home.pager;

import app.conversion.ComposeIconHolder;

import runtime.ComposeContext;

import runtime.ComposeUpdater;

import common.EmptyResult;

import fn.BiAction;

public final class PageActionInvoker implements BiAction {

    /**
     * Values 0 to 7 have their own branch; anything else, including negatives, falls to the
     * compressor icon.
     */
    public final int kind;

    public final ComposeIconHolder holder;

    public PageActionInvoker(ComposeIconHolder input, int changed, int kind) {
        this.kind = kind;
        this.holder = input;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        int kind = this.kind;
        // The cast happens before the switch, so a wrong argument type fails for every kind.
        ComposeContext composer = (ComposeContext) obj;

        switch (kind) {
            case 0:
                int j = ComposeUpdater.updateFlags(1);
                // Same holder as the field; the local copy changes nothing.
                ComposeIconHolder input = this.holder;
                input.showTitleBar(composer, j);
                return EmptyResult.INSTANCE;
            case 1:
                int j2 = ComposeUpdater.updateFlags(1);
                this.holder.drawVideoEditorIcon(composer, j2);
                return EmptyResult.INSTANCE;
            case 2:
                int j3 = ComposeUpdater.updateFlags(1);
                this.holder.renderSeparateVocalItem(composer, j3);
                return EmptyResult.INSTANCE;
            case 3:
                int j5 = ComposeUpdater.updateFlags(1);
                this.holder.renderLayout(composer, j5);
                return EmptyResult.INSTANCE;
            case 4:
                int j6 = ComposeUpdater.updateFlags(1);
                this.holder.showBottomBar(composer, j6);
                return EmptyResult.INSTANCE;
            case 5:
                int j8 = ComposeUpdater.updateFlags(1);
                this.holder.renderBody(composer, j8);
                return EmptyResult.INSTANCE;
            case 6:
                int j10 = ComposeUpdater.updateFlags(1);
                this.holder.renderFeatureRow(composer, j10);
                return EmptyResult.INSTANCE;
            case 7:
                int j11 = ComposeUpdater.updateFlags(1);
                this.holder.renderDenoiseItem(composer, j11);
                return EmptyResult.INSTANCE;
            default:
                int j12 = ComposeUpdater.updateFlags(1);
                this.holder.drawCompressorIcon(composer, j12);
                return EmptyResult.INSTANCE;
        }
    }
}
