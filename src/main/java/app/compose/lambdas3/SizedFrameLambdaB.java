/*
 * Captures the arguments of ProductDetailsParamsBuilder.drawGradientButton, including an m_2
 * gradient, an enabled flag and a variant, and forwards them with the composer when invoke runs.
 * Three int values travel at the end. flags gets its low bit set before g0.b_2.j, extraFlags goes
 * through g0.b_2.j untouched, and lastFlags is passed raw. Each invoke makes the same single call
 * and returns z_2.a.
 */
package app.compose.lambdas3;

import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size;
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ButtonFrame;

import app.media5.ProductDetailsParamsBuilder;

import app.core3.z_2;

import xf.a_2;
import xf.n_2;

import app.matrix.m_2;

public final class SizedFrameLambdaB implements n_2 {

    public final ProductDetailsParamsBuilder builder;
    public final String text;
    public final Size size;
    public final String label;
    public final long color;
    public final m_2 gradient;
    public final float radius;
    public final long shadowColor;
    public final long background;
    public final ButtonFrame frame;
    public final boolean enabled;
    public final int variant;
    public final a_2 clickAction;
    public final int flags;
    public final int extraFlags;
    public final int lastFlags;

    /**
     * Parameters follow the order drawGradientButton takes them. The three trailing ints and the
     * adjacent longs share types, so mixing them up compiles without error.
     */
    public SizedFrameLambdaB(
            ProductDetailsParamsBuilder builder,
            String text,
            Size size,
            String label,
            long color,
            m_2 gradient,
            float radius,
            long shadowColor,
            long background,
            ButtonFrame frame,
            boolean enabled,
            int variant,
            a_2 clickAction,
            int flags,
            int extraFlags,
            int lastFlags
    ) {
        this.builder = builder;
        this.text = text;
        this.size = size;
        this.label = label;
        this.color = color;
        this.gradient = gradient;
        this.radius = radius;
        this.shadowColor = shadowColor;
        this.background = background;
        this.frame = frame;
        this.enabled = enabled;
        this.variant = variant;
        this.clickAction = clickAction;
        this.flags = flags;
        this.extraFlags = extraFlags;
        this.lastFlags = lastFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        g0.n_2 composer = (g0.n_2) composerArg;

        // For flags 4 and extraFlags 4, the two g0.b_2.j calls receive 5 and 4, because only the
        // first value has bit 0 forced on.
        int combinedFlags = g0.b_2.j(this.flags | 1);
        int baseFlags = g0.b_2.j(this.extraFlags);

        this.builder.drawGradientButton(
                this.text,
                this.size,
                this.label,
                this.color,
                this.gradient,
                this.radius,
                this.shadowColor,
                this.background,
                this.frame,
                this.enabled,
                this.variant,
                this.clickAction,
                composer,
                combinedFlags,
                baseFlags,
                this.lastFlags
        );

        return z_2.a;
    }
}
