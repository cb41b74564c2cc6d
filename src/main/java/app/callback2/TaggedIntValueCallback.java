/*
 * Renders handler text for the stored tag. Variant 0 calls TitleText and any other variant calls
 * SubtitleText. Both pass the composer cast from the first argument and the flags from
 * g0.b_2.j(value | 1), and both return z_2.a.
 */
package app.callback2;

import app.ui.ActionHandler;

import mf.z_2;

import xf.n_2;

public final class TaggedIntValueCallback implements n_2 {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final ActionHandler handler;
    public final String tag;
    public final int value;

    /**
     * The third constructor argument is kept as value and the fourth selects the variant.
     */
    public TaggedIntValueCallback(ActionHandler actionHandler, String str, int i, int i2) {
        this.variant = i2;
        this.handler = actionHandler;
        this.tag = str;
        this.value = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.n_2 composer = (g0.n_2)obj;
        Integer num = (Integer)obj2;
        switch (variant) {
            case 0: {
                num.intValue();

                // value | 1 always has bit 0 set, so value 0 and value 1 both produce 1.
                int flags = g0.b_2.j(value | 1);
                handler.TitleText(tag, composer, flags);
                return z_2.a;
            }

            default: {
                num.intValue();

                int flags = g0.b_2.j(value | 1);
                handler.SubtitleText(tag, composer, flags);
                return z_2.a;
            }
        }
    }
}
