/*
 * Replays one of two composable calls with stored text, modifier, a long value and flags, chosen
 * by kind: kind 0 calls renderLabel on an ExtraBillingParams receiver, and any other kind passes
 * the receiver as an ImageSource to ImageComposable.draw. In both paths the stored changed value
 * gets its lowest bit set before ComposeUpdater.updateFlags, and defaults is passed unchanged.
 */
package callbacks2;

import billing.ExtraBillingParams;

import painting.ImageSource;

import app.tasks4.ImageComposable;

import runtime.ComposeContext;

import runtime.ComposeUpdater;

import common.EmptyResult;

import ui.ViewModifier;

import fn.BiAction;

public final class SwitchInvoker implements BiAction {

    public final int kind;

    /**
     * Its type depends on kind: an ExtraBillingParams for 0, an ImageSource otherwise, else the
     * cast in invoke throws.
     */
    public final Object receiver;
    public final String text;
    public final ViewModifier modifier;
    public final long value;
    public final int changed;
    public final int defaults;

    public SwitchInvoker(Object receiver, String str, ViewModifier modifier, long j, int i, int i2, int i3) {
        this.kind = i3;
        this.receiver = receiver;
        this.text = str;
        this.modifier = modifier;
        this.value = j;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // For example changed 4 becomes 5 before updateFlags; a value with the low bit
                // already set is unchanged.
                int j = ComposeUpdater.updateFlags(this.changed | 1);
                ((ExtraBillingParams)this.receiver).renderLabel(this.text, this.modifier, this.value, (ComposeContext)obj, j, this.defaults);
                break;
            default:
                int j2 = ComposeUpdater.updateFlags(this.changed | 1);
                // The default branch has no break because it is the last one; both paths then
                // reach the shared return.
                ImageComposable.draw((ImageSource)this.receiver, this.text, this.modifier, this.value, (ComposeContext)obj, j2, this.defaults);
        }
        return EmptyResult.INSTANCE;
    }
}
