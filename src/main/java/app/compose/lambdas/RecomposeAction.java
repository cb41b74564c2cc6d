/*
 * Redraws one section of a ComposeContent target with the Composer passed in, chosen by caseIndex.
 * Every case builds its changed flags from the constant 1 through
 * ComposeUpdater.updateChangedFlags. No flags saved by the caller affect the result. Several
 * indexes call the same method: 2 and 3 render the footer, 4 and 5 the list, 6 and 7 the item, 8
 * and 12 the dialog, 9 and 10 the card, and 15 and 16 the error. Index 1 and any index above 16
 * render the content.
 */
package app.compose.lambdas;

import runtime.ComposeUpdater;
import runtime.Composer;

import core.Unit;

import functions.SuspendFunction2;

public final class RecomposeAction implements SuspendFunction2 {

    public final ComposeContent target;
    /**
     * Picks the render method; values above 16, and negative ones, end in the default
     * renderContent branch.
     */
    public final int caseIndex;

    /**
     * The middle int argument is accepted but not kept; only target and caseIndex affect invoke.
     */
    public RecomposeAction(ComposeContent target, int i, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override // functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        int i;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.caseIndex) {
            case 0:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderHeader(composer, i);
                return Unit.INSTANCE;
            case 1:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderContent(composer, i);
                return Unit.INSTANCE;
            case 2:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderFooter(composer, i);
                return Unit.INSTANCE;
            case 3:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderFooter(composer, i);
                return Unit.INSTANCE;
            case 4:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderList(composer, i);
                return Unit.INSTANCE;
            case 5:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderList(composer, i);
                return Unit.INSTANCE;
            case 6:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderItem(composer, i);
                return Unit.INSTANCE;
            case 7:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderItem(composer, i);
                return Unit.INSTANCE;
            case 8:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderDialog(composer, i);
                return Unit.INSTANCE;
            case 9:
                // Cases 9 to 13 compute the flags inline, but the value passed is the same
                // updateChangedFlags(1) used elsewhere.
                this.target.renderCard(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 10:
                this.target.renderCard(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 11:
                this.target.renderBackButton(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 12:
                this.target.renderDialog(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 13:
                this.target.renderSummary(composer, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 14:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderState(composer, i);
                return Unit.INSTANCE;
            case 15:
                int changed = ComposeUpdater.updateChangedFlags(1);
                this.target.renderError(composer, changed);
                return Unit.INSTANCE;
            case 16:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderError(composer, i);
                return Unit.INSTANCE;
            default:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.renderContent(composer, i);
                return Unit.INSTANCE;
        }
    }
}
