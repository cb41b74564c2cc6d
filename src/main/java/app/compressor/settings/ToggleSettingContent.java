/*
 * Keeps a toggle setting row's state, texts, callbacks and leading and trailing content. On invoke
 * it passes them, with the composer from the first argument, to ShareDialogsKt.ToggleSettingItem.
 * Both switcher branches make the same call, with flags from updateChangedFlags(1).
 */
package app.compressor.settings;

import app.core3.Unit;
import app.functions.Callback;
import app.functions.ClickAction;
import app.functions.SuspendFunction2;
import app.runtime.ComposeUpdater;
import app.runtime.Composer;

public final class ToggleSettingContent implements SuspendFunction2 {
    public final boolean checked;
    public final boolean enabled;
    public final SuspendFunction2 leadingContent;
    /**
     * Separate from onToggle: onToggle is a no-argument ClickAction, while onAction is a
     * one-argument Callback.
     */
    public final Callback onAction;
    public final ClickAction onToggle;
    public final int switcher;
    public final SuspendFunction2 trailingContent;
    public final String subtitle;
    public final String title;

    public ToggleSettingContent(final boolean checked, final ClickAction clickAction, final String title, final String subtitle, final boolean enabled, final Callback callback, final SuspendFunction2 leadingContent, final SuspendFunction2 trailingContent, final int flags, final int switcher) {
        this.switcher = switcher;
        this.checked = checked;
        this.onToggle = clickAction;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onAction = callback;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
    }

    @Override
    public final Object invoke(final Object objA, final Object objB) {
        switch (this.switcher) {
            case 0:
                // leadingContent and trailingContent share a type, so their order here must match
                // the callee's parameters.
                ShareDialogsKt.ToggleSettingItem(this.checked, this.onToggle, this.title, this.subtitle, this.enabled, this.onAction, this.leadingContent, this.trailingContent, (Composer) objA, ComposeUpdater.updateChangedFlags(1));
                break;
            default:
                ShareDialogsKt.ToggleSettingItem(this.checked, this.onToggle, this.title, this.subtitle, this.enabled, this.onAction, this.leadingContent, this.trailingContent, (Composer) objA, ComposeUpdater.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
