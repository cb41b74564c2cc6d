/*
 * Wraps one of four composable calls as a function of a Composer and an Integer that returns Unit.
 * The first constructor captures a MediaScreenHandler, a label, two flags, a list and a modifier,
 * and its selector picks the codec, speed or format picker. The second constructor stores switch
 * colors, an indication and a shape factory in the same Object fields and fixes the selector at 3,
 * so invoke calls SwitchImpl. Each branch forwards the captured changed value with bit 0 set
 * through updateChangedFlags.
 */
package app.functions;

import androidx.compose.material3.SwitchKt;
import app.filter.Modifier;
import app.screens2.MediaScreenHandler;
import app.tasks4.SwitchColors;
import D.DefaultIndication;
import g0.ComposeUpdater;
import g0.Composer;
import mf.Unit;
import xf.Function2;
import z0.ShapeFactory;

import java.util.List;

public final class ParameterizedComposable implements Function2 {

    public final Object owner;
    public final Object label;
    public final boolean enabled;
    public final boolean visible;
    public final Object items;
    public final Modifier modifier;
    public final int changed;
    /**
     * Values 0 to 2 pick a picker and anything else reaches SwitchImpl, so the first constructor
     * must only be given 0, 1 or 2, since the default branch casts owner to SwitchColors.
     */
    public final int selector;

    public ParameterizedComposable(MediaScreenHandler owner, String label, boolean enabled, boolean visible, List items, Modifier modifier, int changed, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
        this.items = items;
        this.modifier = modifier;
        this.changed = changed;
    }

    public ParameterizedComposable(Modifier modifier, boolean enabled, boolean visible, SwitchColors switchColors, DefaultIndication defaultIndication, ShapeFactory shapeFactory, int changed) {
        // Owner here holds the SwitchColors, label the DefaultIndication and items the
        // ShapeFactory, matching the casts in the default branch.
        this.selector = 3;
        this.modifier = modifier;
        this.enabled = enabled;
        this.visible = visible;
        this.owner = switchColors;
        this.label = defaultIndication;
        this.items = shapeFactory;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.selector) {
            // p2 is cast only as a type check and is not forwarded; changed 2 becomes 2 | 1 = 3
            // before updateChangedFlags.
            case 0:
                ((Integer) p2).getClass();
                ((MediaScreenHandler) this.owner).renderCodecPicker((String) this.label, this.enabled, this.visible, (List) this.items, this.modifier, (Composer) p1, ComposeUpdater.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) p2).getClass();
                ((MediaScreenHandler) this.owner).renderSpeedPicker((String) this.label, this.enabled, this.visible, (List) this.items, this.modifier, (Composer) p1, ComposeUpdater.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) p2).getClass();
                ((MediaScreenHandler) this.owner).renderFormatPicker((String) this.label, this.enabled, this.visible, (List) this.items, this.modifier, (Composer) p1, ComposeUpdater.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) p2).getClass();
                // The modifier and both flags go to SwitchImpl unchanged, and the three reused
                // fields are cast back to their own types.
                SwitchKt.SwitchImpl(this.modifier, this.enabled, this.visible, (SwitchColors) this.owner, (DefaultIndication) this.label, (ShapeFactory) this.items, (Composer) p1, ComposeUpdater.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
