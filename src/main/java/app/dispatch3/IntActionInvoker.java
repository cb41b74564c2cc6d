/*
 * Mode-indexed function that runs one of the content's composable parts with the given composer
 * and ComposeUpdater.nextValue(1), returning Unit. Twenty cases map onto twelve methods, and
 * several pairs share one method: 2 and 3, 4 and 5, 6 and 7, 8 and 10, 9 and 16, 13 and 14, 17 and
 * 18. Mode 1 and every mode outside 0 to 18 clear the content. A change to one method therefore
 * reaches every mode that calls it.
 */
package app.dispatch3;

import app.compose.lambdas.ComposeContent;

import app.composer.ComposeUpdater;
import app.composer.Composer;

import app.core.Unit;

import app.functions.SuspendFunction2;

public final class IntActionInvoker implements SuspendFunction2 {
    public final int mode;
    public final ComposeContent target;

    /**
     * The middle int is accepted but not stored; only mode chooses the method.
     */
    public IntActionInvoker(ComposeContent composeContent, int i, int mode) {
        this.mode = mode;
        this.target = composeContent;
    }

    @Override  // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object changed) {
        int mode = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) changed).intValue();
        switch (mode) {
            case 0:
                this.target.setTop(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 1:
                this.target.clearContent(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 2:
                this.target.bindBody(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 3:
                this.target.bindBody(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 4:
                this.target.placeContent(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 5:
                this.target.placeContent(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 6:
                this.target.shiftContent(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 7:
                this.target.shiftContent(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 8:
                this.target.wrap(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            // Mode 9 shares bindHeader with mode 16, which sits apart from it in the order.
            case 9:
                this.target.bindHeader(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            // Mode 10 repeats mode 8's wrap call rather than a bindHeader call like its neighbour.
            case 10:
                this.target.wrap(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 11:
                this.target.applyLayout(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 12:
                this.target.zoom(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 13:
                this.target.refresh(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 14:
                this.target.refresh(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 15:
                this.target.update(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 16:
                this.target.bindHeader(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 17:
                this.target.drawFooter(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 18:
                this.target.drawFooter(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            // Mode 19 and any unlisted value, negative ones included, land here and clear the
            // content just as mode 1 does.
            default:
                this.target.clearContent(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
        }
    }
}
