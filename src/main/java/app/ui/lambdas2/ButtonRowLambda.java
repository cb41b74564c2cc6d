/*
 * Function object that redraws a full rate button: given a Composer, it calls renderRateButton on
 * the ScreenHolder. It passes every captured value, including the m_2 modifier and the enabled
 * flag, in the order the constructor received them.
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

import app.matrix.m_2;

public final class ButtonRowLambda implements Function2 {
    public final String title;
    public final Size size;
    public final long seed;
    public final m_2 modifier;
    public final float elevation;
    public final long background;
    public final long contentColor;
    public final ButtonFrame frame;
    public final boolean enabled;
    public final Function0 onClick;
    public final ScreenHolder owner;

    /**
     * Apart from flags, which is dropped, each argument is stored as it is, with no checks, so a
     * null passes straight through to renderRateButton.
     */
    public ButtonRowLambda(ScreenHolder holder, String title, Size size, long seed, m_2 modifier, float elevation, long background, long contentColor, ButtonFrame frame, boolean enabled, Function0 onClick, int flags) {
        this.owner = holder;
        this.title = title;
        this.size = size;
        this.seed = seed;
        this.modifier = modifier;
        this.elevation = elevation;
        this.background = background;
        this.contentColor = contentColor;
        this.frame = frame;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    public final Object invoke(Object object0, Object object1) {
        Composer composer0 = (Composer)object0;
        ((Integer)object1).intValue();
        // The Integer argument is unboxed and ignored. The changed flags are built from the
        // constant 1, not from the constructor's flags.
        this.owner.renderRateButton(this.title, this.size, this.seed, this.modifier, this.elevation, this.background, this.contentColor, this.frame, this.enabled, this.onClick, composer0, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
