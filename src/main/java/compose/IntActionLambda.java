/*
 * Defers a call to one ViewModelHolder composable that takes the stored enabled flag, chosen by
 * triggerButtonSize. The mapping is 0 to PermissionContent, 1 and 2 to BackButton, 3 and 4 to
 * ProgressIndicator, 5 to SettingsSection, and any other value to PermissionDetails. Every branch
 * passes the composer and launcher, with bit 0 set, through ComposeUpdater.updateFlags.
 */
package compose;

import app.mediapicker.ui2.ViewModelHolder;

import app.core3.NoResult;

import composition.ComposeHandle;
import composition.ComposeUpdater;

import functions.SuspendFunction2;

public final class IntActionLambda implements SuspendFunction2 {
    public final ViewModelHolder component;

    public final int launcher;

    public final int triggerButtonSize;

    public final boolean enabled;

    /**
     * The argument order is flags, selector, holder, enabled. Flags is stored as launcher and the
     * selector as triggerButtonSize.
     */
    public IntActionLambda(int flags, int index, ViewModelHolder holder, boolean enabled) {
        this.triggerButtonSize = index;
        this.component = holder;
        this.enabled = enabled;
        this.launcher = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int index = this.triggerButtonSize;
        ComposeHandle composer = (ComposeHandle) composerArg;
        Integer changed = (Integer) changedArg;
        int updated;
        // Each branch dereferences changedArg, so a null or non-Integer value throws before
        // rendering.
        switch (index) {
            case 0:
                changed.getClass();
                // Setting bit 0 keeps the other launcher bits: launcher 6 becomes 7, and launcher
                // 7 stays 7.
                updated = ComposeUpdater.updateFlags(this.launcher | 1);
                this.component.PermissionContent(this.enabled, composer, updated);
                break;
            case 1:
                changed.getClass();
                updated = ComposeUpdater.updateFlags(this.launcher | 1);
                this.component.BackButton(this.enabled, composer, updated);
                break;
            case 2:
                changed.getClass();
                updated = ComposeUpdater.updateFlags(this.launcher | 1);
                this.component.BackButton(this.enabled, composer, updated);
                break;
            case 3:
                changed.getClass();
                updated = ComposeUpdater.updateFlags(this.launcher | 1);
                this.component.ProgressIndicator(this.enabled, composer, updated);
                break;
            case 4:
                changed.getClass();
                updated = ComposeUpdater.updateFlags(this.launcher | 1);
                this.component.ProgressIndicator(this.enabled, composer, updated);
                break;
            case 5:
                changed.intValue();
                updated = ComposeUpdater.updateFlags(this.launcher | 1);
                this.component.SettingsSection(this.enabled, composer, updated);
                break;
            default:
                changed.intValue();
                updated = ComposeUpdater.updateFlags(this.launcher | 1);
                this.component.PermissionDetails(this.enabled, composer, updated);
        }

        return NoResult.INSTANCE;
    }
}
