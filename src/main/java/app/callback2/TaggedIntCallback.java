/*
 * Holds an ActionHandler and a tag. When invoked with a composer and an Integer, it calls
 * handler.LabelText with the tag, the composer and the flags from g0.b_2.j(1), then returns z_2.a.
 * Both variant branches do the same work.
 */
package app.callback2;

import app.ui.ActionHandler;

import mf.z_2;

import xf.n_2;

public final class TaggedIntCallback implements n_2 {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final ActionHandler handler;
    public final String tag;

    /**
     * The fourth int becomes variant.
     */
    public TaggedIntCallback(ActionHandler actionHandler, String str, int i, int i2) {
        this.variant = i2;
        this.handler = actionHandler;
        this.tag = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.n_2 composer = (g0.n_2)obj;
        Integer intValue = (Integer)obj2;
        switch (variant) {
            case 0: {
                intValue.intValue();

                int flags = g0.b_2.j(1);
                handler.LabelText(tag, composer, flags);
                return z_2.a;
            }

            // Reached for any variant other than 0; its body matches case 0.
            default: {
                intValue.intValue();

                int flags = g0.b_2.j(1);
                handler.LabelText(tag, composer, flags);
                return z_2.a;
            }
        }
    }
}
