/*
 * Wraps one of four composable calls as a two-argument function that takes a Composer and an
 * Integer and returns Unit. The first constructor captures a MediaScreenHandler with two flags, a
 * label and a list, and its selector picks the speed, codec or format list renderer. The second
 * constructor reuses the same Object fields for a click action, a modifier and radio button
 * colors, and fixes the selector so invoke reaches RadioButton. Every branch passes the captured
 * changed value, with bit 0 set, through ComposeUpdater.updateChangedFlags.
 */
package app.functions;

import app.filter.Modifier;
import app.screens2.MediaScreenHandler;
import app.tasks4.RadioButtonColors;
import app.tasks4.RadioButtonKt;
import g0.ComposeUpdater;
import g0.Composer;
import mf.Unit;
import xf.Function0;
import xf.Function2;

import java.util.List;

public final class ButtonComposable implements Function2 {
    public final Object owner;
    public final boolean enabled;
    public final Object label;
    public final boolean visible;
    public final Object items;
    public final int changed;
    /**
     * Values 0, 1 and 2 choose a MediaScreenHandler renderer and any other value reaches the
     * RadioButton branch, so the first constructor must only be given 0 to 2, since the default
     * branch casts owner to Function0.
     */
    public final int selector;

    public ButtonComposable(MediaScreenHandler owner, boolean enabled, String label, boolean visible, List items, int changed, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.enabled = enabled;
        this.label = label;
        this.visible = visible;
        this.items = items;
        this.changed = changed;
    }

    public ButtonComposable(boolean enabled, Function0 clickAction, Modifier modifier, boolean visible, RadioButtonColors radioButtonColors, int changed) {
        // Selector 3 always lands in the default branch, where owner is read as the click action,
        // label as the modifier and items as the colors.
        this.selector = 3;
        this.enabled = enabled;
        this.owner = clickAction;
        this.label = modifier;
        this.visible = visible;
        this.items = radioButtonColors;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.selector) {
            // p2 is cast to Integer only as a type check and its value is not forwarded; the
            // callee gets the captured changed with bit 0 set, so 6 becomes 6 | 1 = 7 before
            // updateChangedFlags.
            case 0:
                ((Integer) p2).getClass();
                ((MediaScreenHandler) this.owner).renderSpeedList(this.enabled, (String) this.label, this.visible, (List) this.items,
                        (Composer) p1, ComposeUpdater.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) p2).intValue();
                ((MediaScreenHandler) this.owner).renderCodecList(this.enabled, (String) this.label, this.visible, (List) this.items,
                        (Composer) p1, ComposeUpdater.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) p2).intValue();
                ((MediaScreenHandler) this.owner).renderFormatList(this.enabled, (String) this.label, this.visible, (List) this.items,
                        (Composer) p1, ComposeUpdater.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) p2).getClass();
                // The five captured fields go back to RadioButton in the order the second
                // constructor took them.
                RadioButtonKt.RadioButton(this.enabled, (Function0) this.owner, (Modifier) this.label, this.visible, (RadioButtonColors) this.items, (Composer) p1,
                        ComposeUpdater.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
