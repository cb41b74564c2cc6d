/*
 * Stores the arguments for a slider setting row and, on invoke, passes them to
 * ShareDialogsKt.SliderSettingItem with the composer from the first argument. Both switcher
 * branches make the same call. Change flags come from updateChangedFlags(1) rather than from the
 * second argument.
 */
package app.compressor.settings;

import app.core3.Unit;
import app.functions.ClickAction;
import app.functions.SuspendFunction2;
import app.runtime.ComposeUpdater;
import app.runtime.Composer;

public final class SliderSettingContent implements SuspendFunction2 {
    public final SuspendFunction2 content;
    public final int currentValue;
    public final boolean enabled;
    /**
     * Forwarded as given next to currentValue. This class does not derive one from the other.
     */
    public final float fraction;
    public final int maxValue;
    public final int minValue;
    public final ClickAction onChange;
    public final int stepCount;
    public final int switcher;
    public final String title;
    public final String unitText;
    public final String valueText;

    /**
     * The three unnamed ints map in order to minValue, maxValue and stepCount.
     */
    public SliderSettingContent(final boolean enabled, final ClickAction clickAction, final String title, final String valueText, final String unitText, final int n, final int n2, final int n3, final int currentValue, final float fraction, final SuspendFunction2 content, final int flags, final int switcher) {
        this.switcher = switcher;
        this.enabled = enabled;
        this.onChange = clickAction;
        this.title = title;
        this.valueText = valueText;
        this.unitText = unitText;
        this.minValue = n;
        this.maxValue = n2;
        this.stepCount = n3;
        this.currentValue = currentValue;
        this.fraction = fraction;
        this.content = content;
    }

    @Override
    public final Object invoke(final Object objA, final Object objB) {
        switch (this.switcher) {
            case 0:
                // The argument order must match SliderSettingItem. minValue, maxValue, stepCount
                // and currentValue are all ints, so a swap would still compile.
                ShareDialogsKt.SliderSettingItem(this.enabled, this.onChange, this.title, this.valueText, this.unitText, this.minValue, this.maxValue, this.stepCount, this.currentValue, this.fraction, this.content, (Composer) objA, ComposeUpdater.updateChangedFlags(1));
                break;
            default:
                ShareDialogsKt.SliderSettingItem(this.enabled, this.onChange, this.title, this.valueText, this.unitText, this.minValue, this.maxValue, this.stepCount, this.currentValue, this.fraction, this.content, (Composer) objA, ComposeUpdater.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
