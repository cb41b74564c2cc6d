/*
 * Stores the arguments of ProductDetailsParamsBuilder.drawOutlinedButton and forwards them,
 * together with the composer, each time invoke is called. Apart from the key, every stored value
 * reaches drawOutlinedButton unchanged. The key comes from setting bit 0 of flags and passing it
 * through g0.b_2.j, while extraFlags is passed as it was stored. invoke always returns z_2.a.
 */
package app.compose.lambdas3;

import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size;
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ButtonFrame;

import app.media5.ProductDetailsParamsBuilder;

import app.core3.z_2;

import xf.a_2;
import xf.n_2;

public final class SizedFrameLambdaC implements n_2 {

    public final ProductDetailsParamsBuilder builder;
    public final String text;
    public final Size size;
    public final String label;
    public final long color;
    public final float radius;
    public final long shadowColor;
    public final long background;
    public final ButtonFrame frame;
    public final boolean enabled;
    public final int variant;
    public final a_2 clickAction;
    public final int flags;
    public final int extraFlags;

    /**
     * Parameters follow the order drawOutlinedButton takes them. Neighbouring longs such as color,
     * shadowColor and background share a type, so swapping them still compiles.
     */
    public SizedFrameLambdaC(
            ProductDetailsParamsBuilder builder,
            String text,
            Size size,
            String label,
            long color,
            float radius,
            long shadowColor,
            long background,
            ButtonFrame frame,
            boolean enabled,
            int variant,
            a_2 clickAction,
            int flags,
            int extraFlags
    ) {
        this.builder = builder;
        this.text = text;
        this.size = size;
        this.label = label;
        this.color = color;
        this.radius = radius;
        this.shadowColor = shadowColor;
        this.background = background;
        this.frame = frame;
        this.enabled = enabled;
        this.variant = variant;
        this.clickAction = clickAction;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        g0.n_2 composer = (g0.n_2) composerArg;

        // flags 0 gives g0.b_2.j(1), and flags 6 gives g0.b_2.j(7).
        int compositionKey = g0.b_2.j(this.flags | 1);

        this.builder.drawOutlinedButton(
                this.text,
                this.size,
                this.label,
                this.color,
                this.radius,
                this.shadowColor,
                this.background,
                this.frame,
                this.enabled,
                this.variant,
                this.clickAction,
                composer,
                compositionKey,
                this.extraFlags
        );

        return z_2.a;
    }
}
