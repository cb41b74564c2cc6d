/*
 * Holds the full argument list for ProductDetailsParamsBuilder.drawButton, apart from the composer
 * and one derived int, and replays it when invoke is called. The text, size, colors, radius,
 * elevation, alpha, background, frame and click action pass through unchanged. flags has its low
 * bit set and goes through g0.b_2.j, while extraFlags is passed as stored. There is no case
 * switch, so every invoke makes the same call and returns z_2.a.
 */
package app.compose.lambdas3;

import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size;
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ButtonFrame;

import app.media5.ProductDetailsParamsBuilder;

import app.core3.z_2;

import xf.a_2;
import xf.n_2;

public final class SizedFrameLambdaA implements n_2 {

    public final ProductDetailsParamsBuilder builder;
    public final String text;
    public final Size size;
    public final long color;
    public final float radius;
    public final long shadowColor;
    public final float elevation;
    public final float alpha;
    public final long background;
    public final ButtonFrame frame;
    public final a_2 clickAction;
    public final int flags;
    public final int extraFlags;

    /**
     * Parameters are stored in the order drawButton takes them. The adjacent longs (color,
     * shadowColor) and floats (radius, elevation, alpha) share types, so swapping two of them
     * compiles without error and only changes the drawing.
     */
    public SizedFrameLambdaA(
            ProductDetailsParamsBuilder builder,
            String text,
            Size size,
            long color,
            float radius,
            long shadowColor,
            float elevation,
            float alpha,
            long background,
            ButtonFrame frame,
            a_2 clickAction,
            int flags,
            int extraFlags
    ) {
        this.builder = builder;
        this.text = text;
        this.size = size;
        this.color = color;
        this.radius = radius;
        this.shadowColor = shadowColor;
        this.elevation = elevation;
        this.alpha = alpha;
        this.background = background;
        this.frame = frame;
        this.clickAction = clickAction;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        g0.n_2 composerInstance = (g0.n_2) composerArg;

        // Setting bit 0 first means flags 2 yields g0.b_2.j(3), and flags 3 also yields
        // g0.b_2.j(3).
        int compositionFlag = g0.b_2.j(this.flags | 1);

        this.builder.drawButton(
                this.text,
                this.size,
                this.color,
                this.radius,
                this.shadowColor,
                this.elevation,
                this.alpha,
                this.background,
                this.frame,
                this.clickAction,
                composerInstance,
                compositionFlag,
                this.extraFlags
        );

        return z_2.a;
    }
}
