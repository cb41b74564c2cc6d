/*
 * Function whose mode picks one part of the held component to emit: top bar, footer, back button,
 * toolbar, or, for mode 4 and any other value, an empty state. Each call passes the composer along
 * with ComposeUpdater.nextValue(1) and returns Unit.
 */
package app.dispatch3;

import app.composer.ComposeUpdater;
import app.composer.Composer;

import app.core.Unit;

import app.feature.media.AppComponentHolder;

import app.functions.SuspendFunction2;

public final class IntActionDispatcher implements SuspendFunction2 {
    public final int mode;
    public final AppComponentHolder target;

    public IntActionDispatcher(AppComponentHolder appComponentHolder, int i, int mode) {
        this.mode = mode;
        this.target = appComponentHolder;
    }

    @Override  // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object changed) {
        int mode = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) changed).intValue();
        switch (mode) {
            case 0:
                this.target.showTopBar(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 1:
                this.target.showFooter(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 2:
                this.target.showBackButton(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            case 3:
                this.target.showToolbar(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
            default:
                this.target.showEmptyState(composer, ComposeUpdater.nextValue(1));
                return Unit.INSTANCE;
        }
    }
}
