/*
 * Stores a widget's arguments in generic slots and replays them on invoke, as a composable lambda
 * with three variants chosen by constructor. Variant 0 renders a text input dialog, variant 1 a
 * tri-state checkbox and variant 2 a switch. Each constructor fills state, action, enabled and
 * first to fourth in its own pattern, and invoke casts the slots back by the same pattern. A
 * constructor and its invoke branch must therefore change together. The composer comes from the
 * first argument, and the stored changed value, with bit 0 set, becomes the flags.
 */
package app.compressor.settings;

import androidx.compose.ui.state.ToggleableState;

import app.composables.Drawer;
import app.core.FunctionBase;
import app.core3.Unit;
import app.drawing.StrokeStyle;
import app.functions.Callback;
import app.functions.ClickAction;
import app.functions.SuspendFunction2;
import app.input.FocusTarget;
import app.interaction.DefaultIndication;
import app.material.CheckboxColors;
import app.material.CheckboxComponent;
import app.material.SwitchColors;
import app.material.SwitchComponent;
import app.tasks4.ViewModelState2;
import app.runtime.ComposeUpdater;
import app.runtime.Composer;
import app.filter.Modifier;

public final class SettingsRowContent implements SuspendFunction2 {
    /**
     * 0 marks the text dialog, 1 the checkbox and 2 the switch.
     */
    public final int variant;
    /**
     * Slot meanings depend on the variant. state holds the title, the toggle state or the switch
     * state. action holds onDismiss, onClick or trackContent.
     */
    public final Object state;
    public final FunctionBase action;
    /**
     * first to fourth hold, in order: value, hint, onValue and focusTarget for variant 0;
     * checkStroke, boxStroke, modifier and colors for variant 1; modifier, colors, indication and
     * thumbContent for variant 2.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean enabled;
    public final Object fourth;
    /**
     * Caller's change flags. invoke ORs in 1 before updateChangedFlags, so a stored 6 becomes 7.
     */
    public final int changed;

    public SettingsRowContent(final ToggleableState state, final ClickAction onClick, final StrokeStyle checkStroke, final StrokeStyle boxStroke, final Modifier modifier, final boolean enabled, final CheckboxColors colors, final int changed) {
        this.variant = 1;
        this.state = state;
        this.action = onClick;
        this.first = checkStroke;
        this.second = boxStroke;
        this.third = modifier;
        this.enabled = enabled;
        this.fourth = colors;
        this.changed = changed;
    }

    public SettingsRowContent(final ViewModelState2 state, final Modifier modifier, final boolean enabled, final SwitchColors colors, final DefaultIndication indication, final Drawer thumbContent, final Drawer trackContent, final int changed) {
        this.variant = 2;
        this.state = state;
        this.first = modifier;
        this.enabled = enabled;
        this.second = colors;
        this.third = indication;
        this.fourth = thumbContent;
        // The track drawer goes in the action slot because first to fourth are already filled.
        this.action = trackContent;
        this.changed = changed;
    }

    public SettingsRowContent(final String title, final Callback onValue, final String value, final String hint, final boolean enabled, final FocusTarget focusTarget, final ClickAction onDismiss, final int changed) {
        this.variant = 0;
        this.state = title;
        // onValue goes in third, not first, so the variant 0 branch must read it from third.
        this.third = onValue;
        this.first = value;
        this.second = hint;
        this.enabled = enabled;
        this.fourth = focusTarget;
        this.action = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object objA, final Object objB) {
        // Each branch casts the slots in the pattern its constructor wrote. A mismatch throws
        // ClassCastException.
        switch (this.variant) {
            case 0 -> {
                String title = (String) this.state;
                Callback onValue = (Callback) this.third;
                String value = (String) this.first;
                String hint = (String) this.second;
                FocusTarget focusTarget = (FocusTarget) this.fourth;
                ClickAction onDismiss = (ClickAction) this.action;
                Composer composer = (Composer) objA;
                int flags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                ShareDialogsKt.TextInputDialog(title, onValue, value, hint, this.enabled, focusTarget, onDismiss, composer, flags);
            }
            case 1 -> {
                ToggleableState state = (ToggleableState) this.state;
                ClickAction onClick = (ClickAction) this.action;
                StrokeStyle checkStroke = (StrokeStyle) this.first;
                StrokeStyle boxStroke = (StrokeStyle) this.second;
                Modifier modifier = (Modifier) this.third;
                CheckboxColors colors = (CheckboxColors) this.fourth;
                Composer composer = (Composer) objA;
                int flags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                CheckboxComponent.TriStateCheckbox(state, onClick, checkStroke, boxStroke, modifier, this.enabled, colors, composer, flags);
            }
            default -> {
                ViewModelState2 state = (ViewModelState2) this.state;
                Modifier modifier = (Modifier) this.first;
                SwitchColors colors = (SwitchColors) this.second;
                DefaultIndication indication = (DefaultIndication) this.third;
                Drawer thumbContent = (Drawer) this.fourth;
                Drawer trackContent = (Drawer) this.action;
                Composer composer = (Composer) objA;
                int flags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                SwitchComponent.SwitchLayout(state, modifier, this.enabled, colors, indication, thumbContent, trackContent, composer, flags);
            }
        }
        return Unit.INSTANCE;
    }
}
