/*
 * Zero-argument action that passes its stored item to a one-argument callback and returns Unit.
 * Both variants behave the same, so variant changes nothing observable.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemClickAction implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final Identifiable item;

    public ItemClickAction(Function1 callback, Identifiable item, int i) {
        this.variant = i;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.item);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.item);
                return Unit.INSTANCE;
        }
    }
}
