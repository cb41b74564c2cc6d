/*
 * Function object that redraws a small rate button: given a Composer, it calls
 * renderSmallRateButton on the ScreenHolder with the captured title, size, seed, elevation,
 * background, contentColor, frame and click callback.
 */
package app.ui.lambdas2;

import app.tasks2.ScreenHolder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.draranor.compose_rating_module.common.core.values.size.Size;
import com.draranor.compose_rating_module.common.data.enums.ButtonFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonLambda implements Function2 {
    public final String title;
    public final Size size;
    public final long seed;
    public final float elevation;
    public final long background;
    public final long contentColor;
    public final ButtonFrame frame;
    public final Function0 onClick;
    public final ScreenHolder owner;

    /**
     * The flags parameter is accepted but not stored; no field holds it.
     */
    public ButtonLambda(ScreenHolder holder, String title, Size size, long seed, float elevation, long background, long contentColor, ButtonFrame frame, Function0 onClick, int flags) {
        this.owner = holder;
        this.title = title;
        this.size = size;
        this.seed = seed;
        this.elevation = elevation;
        this.background = background;
        this.contentColor = contentColor;
        this.frame = frame;
        this.onClick = onClick;
    }

    public final Object invoke(Object object0, Object object1) {
        Composer composer0 = (Composer)object0;
        ((Integer)object1).intValue();
        // The changed flags come from the constant 1 alone, so every invocation passes the same
        // value, and the Integer argument is unboxed but unused.
        this.owner.renderSmallRateButton(this.title, this.size, this.seed, this.elevation, this.background, this.contentColor, this.frame, this.onClick, composer0, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
