/*
 * Captures the full argument list of ExtraBillingParams.renderText so the text can be drawn again
 * when the callback runs with a ComposeContext as its first argument. Both kinds make the same
 * call with the same arguments, so kind does not change the result. The stored changed value has
 * its lowest bit set before going through ComposeUpdater.updateFlags, while defaults passes
 * through untouched.
 */
package callbacks2;

import billing.ExtraBillingParams;

import text.TextFormat;

import runtime.ComposeContext;

import runtime.ComposeUpdater;

import common.EmptyResult;

import ui.ViewModifier;

import fn.BiAction;

public final class ParamsInvoker implements BiAction {

    /**
     * Stored from the last constructor argument; case 0 and the default branch are identical.
     */
    public final int kind;

    public final ExtraBillingParams params;
    public final String text;
    public final TextFormat style;
    public final long color;
    public final int maxLines;
    public final int overflow;
    public final ViewModifier modifier;
    public final long background;
    /**
     * Change flags from the original call, reused on every replay.
     */
    public final int changed;
    /**
     * Passed to renderText as given, without going through updateFlags.
     */
    public final int defaults;

    public ParamsInvoker(ExtraBillingParams extraBillingParams, String str, TextFormat textFormat, long j, int i, int i2, ViewModifier modifier, long j2, int i3, int i4, int i5) {
        this.kind = i5;
        this.params = extraBillingParams;
        this.text = str;
        this.style = textFormat;
        this.color = j;
        this.maxLines = i;
        this.overflow = i2;
        this.modifier = modifier;
        this.background = j2;
        this.changed = i3;
        this.defaults = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ComposeContext composer = (ComposeContext) obj;
                // ORing with 1 only sets the lowest bit: changed 6 becomes 7 and changed 7 stays
                // 7.
                int j = ComposeUpdater.updateFlags(this.changed | 1);
                this.params.renderText(this.text, this.style, this.color, this.maxLines, this.overflow, this.modifier, this.background, composer, j, this.defaults);
                return EmptyResult.INSTANCE;
            default:
                ComposeContext composer2 = (ComposeContext) obj;
                int j2 = ComposeUpdater.updateFlags(this.changed | 1);
                this.params.renderText(this.text, this.style, this.color, this.maxLines, this.overflow, this.modifier, this.background, composer2, j2, this.defaults);
                return EmptyResult.INSTANCE;
        }
    }
}
