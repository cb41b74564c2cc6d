/*
 * Wraps one part of a slider layout drawn by a ComponentHolder as a two-argument Kotlin function
 * that takes the Composer as its first argument. The id picks the part: 0 is the header, 1 and 2
 * are both the value, 3 is the label, 4 the track, 5 the thumb, 6 the tick, and any other id the
 * footer. Every branch passes updateChangedFlags(1) as the change flags and returns Unit.
 */
package app.compression.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.overlay.ComponentHolder;

public final class SliderActionCallback implements Function2 {
    public final int id;
    public final ComponentHolder holder;

    /**
     * Only the holder and the id are kept; the changed argument has no effect on the flags passed
     * when rendering.
     */
    public SliderActionCallback(ComponentHolder componentHolder, int changed, int id) {
        this.id = id;
        this.holder = componentHolder;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Cases 1 and 2 make the same call, so both ids draw the value part.
        switch (this.id) {
            case 0: {
                this.holder.RenderHeader(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 1: {
                this.holder.RenderValue(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 2: {
                this.holder.RenderValue(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 3: {
                this.holder.RenderLabel(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 4: {
                this.holder.RenderTrack(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 5: {
                this.holder.RenderThumb(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 6: {
                this.holder.RenderTick(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            // Reached for any id outside 0 to 6, negative ones included, and draws the footer.
            default: {
                this.holder.RenderFooter(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }
}
