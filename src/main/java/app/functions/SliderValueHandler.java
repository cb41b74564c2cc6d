package app.functions;

import app.compressor.ProfileScreenViewModel;
import app.screens2.MediaScreenHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Selector 0 routes slider values, selector 1 routes quality slider values, and any other value
 * handles a Boolean toggle. The owner's delegate must be a ProfileScreenViewModel, or the cast
 * fails.
 * Selectors 0 and 1 (the standard settings' two sliders); the toggle, over the view model's
 * slider-state holder of the left-out ComposeIconHolder, is in SliderValueHandler.2.java.
 */
public final class SliderValueHandler implements Function1 {
    public final MediaScreenHandler owner;
    public final int selector;

    public SliderValueHandler(MediaScreenHandler owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.selector) {
            case 0:
                ((ProfileScreenViewModel) this.owner.delegate).onSliderChanged(((Float) p1).floatValue());
                return Unit.INSTANCE;
            case 1:
                ((ProfileScreenViewModel) this.owner.delegate).onQualitySliderChanged(((Float) p1).floatValue());
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
