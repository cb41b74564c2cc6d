/*
 * Re-invokes labelText, ProcessingLogger.logWeightElement or CompressionViews.InfoRow with two
 * stored values and a long, passing weight with its low bit set.
 */
package app.chat.ui;

import aichat.ui.CompressionViews;

// Restart lambda for composables that take two values and a long; kind selects the target.
public final class WeightedComposable implements xf.n_2 {
    public final long duration;
    public final Object label;
    public final Object holder;
    public final int weight;
    public final int kind;

    /**
     * Fixes kind 0, where label is a String and holder is a ChatColors.
     */
    public WeightedComposable(long duration, String label, ChatColors holder, int weight) {
        this.kind = 0;
        this.duration = duration;
        this.label = label;
        this.holder = holder;
        this.weight = weight;
    }

    /**
     * Kind 1 expects a ProcessingLogger and a LayoutWeightElement, and any other kind two Strings.
     */
    public WeightedComposable(Object label, Object holder, long duration, int weight, int kind) {
        this.kind = kind;
        this.label = label;
        this.holder = holder;
        this.duration = duration;
        this.weight = weight;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
        case 0:
        // weight | 1 sets the low bit, so 6 becomes 7.
        ConstantsKt.labelText(duration, (String) label, (ChatColors) holder, (g0.n_2) p1, g0.b_2.j(weight | 1));
        return mf.z_2.a;
        case 1:
        ((app.ui.state.ProcessingLogger) label).logWeightElement((androidx.compose.foundation.layout.LayoutWeightElement) holder, duration, (g0.n_2) p1, g0.b_2.j(weight | 1));
        return mf.z_2.a;
        // Kinds 2 and up, and negative kinds, reach InfoRow.
        default:
        CompressionViews.InfoRow((String) label, (String) holder, duration, (g0.n_2) p1, g0.b_2.j(weight | 1));
        return mf.z_2.a;
        }
        }
}
