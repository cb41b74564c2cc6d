/*
 * Re-runs one composable render call, chosen by caseIndex, with the Composer it receives as the
 * first argument. The stored changedBits always have bit 0 set before they go through
 * ComposeUpdater.updateChangedFlags, and the Integer passed in is never used. receiver and param
 * are kept as Object and cast separately in each case. Whoever constructs the object must
 * therefore pair caseIndex with matching types, or invoke fails with ClassCastException.
 */
package app.compose.lambdas;

import viewmodel.ViewModelHolder;

import app.screens2.MediaScreenHandler;

import app.processing5.Metadata2;

import viewstate.CompressViewModel;

import app.compressor.StandardSettingsState;

import app.filter.Modifier;

import app.input.FutureConverter;

import tracking.ActivityTracker;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import runtime.ComposeUpdater;
import runtime.Composer;

import core.Unit;

import functions.ClickAction;
import functions.SuspendFunction2;

public final class ComposeContentAction implements SuspendFunction2 {

    /**
     * The object the render call acts on, or an argument to a static helper, depending on
     * caseIndex.
     */
    public final Object receiver;
    /**
     * The second input to the chosen render call; cases 2, 4, 5 and the default cast it to
     * ClickAction.
     */
    public final Object param;
    public final boolean flag;
    /**
     * The changed flags recorded when this action was built; invoke recomputes from these, not
     * from its own argument.
     */
    public final int changedBits;
    public final int caseIndex;

    public ComposeContentAction(int changedBits, int caseIndex, Object receiver, Object param, boolean flag) {
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.param = param;
        this.flag = flag;
        this.changedBits = changedBits;
    }

    public ComposeContentAction(Object receiver, boolean flag, ClickAction param, int changedBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.flag = flag;
        this.param = param;
        this.changedBits = changedBits;
    }

    /**
     * This constructor always selects case 6, which passes receiver as a ResolvedTextDirection and
     * param as a CompressViewModel to FutureConverter.convert.
     */
    public ComposeContentAction(boolean flag, ResolvedTextDirection receiver, CompressViewModel param, int changedBits) {
        caseIndex = 6;
        this.flag = flag;
        this.receiver = receiver;
        this.param = param;
        this.changedBits = changedBits;
    }

    @Override // functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        int changed;
        Composer composer = (Composer) obj;
        // The second argument is unboxed, so null or a non-Integer throws here, even though every
        // case overwrites the value before using it.
        int intValue = ((Integer) obj2);
        switch (this.caseIndex) {
            case 0:
                // OR-ing in 1 forces the lowest bit: changedBits of 6 becomes 7, and 7 stays 7,
                // before updateChangedFlags.
                intValue = changedBits | 1;
                changed = ComposeUpdater.updateChangedFlags(intValue);
                ((ComposeContent) this.receiver)
                        .renderLayoutWeight((LayoutWeightElement) param, this.flag, composer, changed);
                return Unit.INSTANCE;
            case 1:
                intValue = changedBits | 1;
                changed = ComposeUpdater.updateChangedFlags(intValue);
                ((ComposeContent) this.receiver)
                        .renderLayoutWeight((LayoutWeightElement) param, this.flag, composer, changed);
                return Unit.INSTANCE;
            case 2:
                intValue = changedBits | 1;
                changed = ComposeUpdater.updateChangedFlags(intValue);
                ((ViewModelHolder) this.receiver)
                        .renderViewModel(this.flag, (ClickAction) param, composer, changed);
                return Unit.INSTANCE;
            case 3:
                intValue = changedBits | 1;
                changed = ComposeUpdater.updateChangedFlags(intValue);
                ((MediaScreenHandler) this.receiver)
                        .renderStateBody((StandardSettingsState) param, this.flag, composer, changed);
                return Unit.INSTANCE;
            case 4:
                intValue = changedBits | 1;
                changed = ComposeUpdater.updateChangedFlags(intValue);
                ((Metadata2) this.receiver).renderMetadata(this.flag, (ClickAction) param, composer, changed);
                return Unit.INSTANCE;
            case 5:
                intValue = changedBits | 1;
                changed = ComposeUpdater.updateChangedFlags(intValue);
                // Case 5 does not call a method on receiver; it hands receiver, cast to Modifier,
                // to a static ActivityTracker method.
                ActivityTracker.trackRender(changed, composer, ((Modifier) this.receiver), (ClickAction) param, this.flag);
                return Unit.INSTANCE;
            case 6:
                intValue = changedBits | 1;
                changed = ComposeUpdater.updateChangedFlags(intValue);
                FutureConverter.convert(this.flag, (ResolvedTextDirection) this.receiver, (CompressViewModel) param, composer, changed);
                return Unit.INSTANCE;
            // Any index outside 0 to 6 treats receiver as Metadata2 and renders its dialog instead
            // of its plain metadata.
            default:
                intValue = changedBits | 1;
                changed = ComposeUpdater.updateChangedFlags(intValue);
                ((Metadata2) this.receiver)
                        .renderMetadataDialog(this.flag, (ClickAction) param, composer, changed);
                return Unit.INSTANCE;
        }
    }
}
