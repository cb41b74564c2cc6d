/*
 * Captures a palette and a text and, when invoked with a composer, draws one of four status or
 * message pieces chosen by variant. The two constructors differ in argument order and in where the
 * last int goes. So the constructor a caller picks decides both the variant and how changedBits
 * reaches the drawing call.
 */
package app.chat.ui;

public final class ButtonLambda implements functions.SuspendFunction2 {
    public final int variant;
    public final ChatColors palette;
    public final String text;
    public final int changedBits;

    /**
     * Fixes variant to 0 and stores the fourth argument as changedBits. Case 0 hands changedBits
     * to StatusRow as a separate trailing argument instead of merging it into the flags.
     */
    public ButtonLambda(ChatColors chatColors, String str, int i, int i2) {
        this.variant = 0;
        this.palette = chatColors;
        this.text = str;
        this.changedBits = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        runtime.Composer composer = (runtime.Composer) obj;
        Integer integer = (Integer) obj2;
        switch (i) {
            case 0:
                integer.getClass();
                int changedFlags = runtime.ComposeUpdater.updateChangedFlags(1);
                GridDotsKt.StatusRow(this.palette, this.text, composer, changedFlags, this.changedBits);
                return core.Unit.INSTANCE;
            case 1:
                integer.intValue();
                // Cases 1 to 3 set bit 0 of changedBits before computing flags; with changedBits 6
                // the value passed to updateChangedFlags is 7.
                int changedFlags2 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                GridDotsKt.StatusLabel(this.text, this.palette, composer, changedFlags2);
                return core.Unit.INSTANCE;
            case 2:
                integer.intValue();
                int changedFlags3 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                ChatMessageRenderer.renderLabel(this.text, this.palette, composer, changedFlags3);
                return core.Unit.INSTANCE;
            default:
                integer.intValue();
                int changedFlags4 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                ChatMessageRenderer.renderSystemText(this.text, this.palette, composer, changedFlags4);
                return core.Unit.INSTANCE;
        }
    }

    /**
     * Takes the variant from the fourth argument and changedBits from the third.
     */
    public ButtonLambda(String str, ChatColors chatColors, int i, int i2) {
        this.variant = i2;
        this.text = str;
        this.palette = chatColors;
        this.changedBits = i;
    }
}
