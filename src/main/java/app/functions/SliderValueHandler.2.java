/*
 * A Function1 that turns a UI callback into a state update on the owner's ProfileScreenViewModel.
 * The switch here holds only a default branch, so every selector takes the Boolean path. That path
 * first replaces the view model's slider-state holder with a copy carrying the new flag, then
 * writes that same copy into uiState in a compare-and-set loop, so a concurrent change to other
 * fields is not lost.
 */
package app.functions;

import app.compressor.ProfileScreenUiState;
import app.compressor.ProfileScreenViewModel;
import app.compressor.StandardSettingsState;
import app.conversion.ComposeIconHolder;
import app.screens2.MediaScreenHandler;
import kotlinx.coroutines.flow.MutableStateFlow;
import mf.Unit;
import xf.Function1;

/**
 * Selector 0 routes slider values, selector 1 routes quality slider values, and any other value
 * handles a Boolean toggle. The owner's delegate must be a ProfileScreenViewModel, or the cast
 * fails.
 * The toggle of SliderValueHandler, whose selectors 0 and 1 compile in SliderValueHandler.java; it
 * moves back there when the view model's slider-state holder (ComposeIconHolder) compiles.
 */
public final class SliderValueHandler implements Function1 {
    public final MediaScreenHandler owner;
    public final int selector;

    /**
     * The selector is stored but, in this class, does not change which branch runs.
     */
    public SliderValueHandler(MediaScreenHandler owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.selector) {
            default:
                // p1 must be a non-null Boolean; anything else fails at the cast or the unboxing
                // below.
                ComposeIconHolder composeIconHolder = ((ProfileScreenViewModel) this.owner.delegate).sliderState;
                // Only the boolean is taken from p1; the mask 59 keeps every other field of the
                // current slider state. The holder is updated before uiState, so both end up with
                // the same object.
                StandardSettingsState updatedSliderState = StandardSettingsState.copy((StandardSettingsState)
                                composeIconHolder.animPainter, 0.0f, 0.0f, ((Boolean) p1).booleanValue(), null, null, 59);
                composeIconHolder.animPainter = updatedSliderState;

                // The flow is raw, so the value read is an Object and is cast back to
                // ProfileScreenUiState for the copy.
                MutableStateFlow mutableStateFlow = ((ProfileScreenViewModel) this.owner.delegate).uiState;

                // Retry until the new settings are stored without overwriting a concurrent update
                while (true) {
                    // Re-read on every pass, so each attempt copies the latest state.
                    Object value = mutableStateFlow.getValue();
                    // The copy replaces only the slider-state field, chosen by mask 67100671, and
                    // keeps every other field of the value that was read. The loop ends only when
                    // compareAndSet succeeds.
                    if (mutableStateFlow.compareAndSet(value,
                            ProfileScreenUiState.copy((ProfileScreenUiState) value, null,
                                    false, null, false, null, false, false,
                                    false, false, false, null, null, null,
                                    updatedSliderState, null, null, false,
                                    false, false, null, false, null, null, null,
                                    67100671))) {
                        // Returned as the Function1 result, which must be Unit.
                        return Unit.INSTANCE;
                    }
                }
        }
    }
}
