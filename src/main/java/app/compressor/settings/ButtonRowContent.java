/*
 * Holds a ProfileDialogState and twelve callbacks so the audio settings dialog can be rendered
 * later as a two-argument composable lambda. invoke casts the first argument to Composer and
 * forwards every stored value, in a fixed order, to SettingsComponents.AudioSettingsDialog.
 */
package app.compressor.settings;

import app.compressor.ProfileDialogState;
import app.core3.Unit;
import app.functions.Callback;
import app.functions.ClickAction;
import app.functions.SuspendFunction2;
import app.runtime.ComposeUpdater;
import app.runtime.Composer;

public final class ButtonRowContent implements SuspendFunction2 {
    public final ClickAction onCancel;
    public final ClickAction onClose;
    public final ClickAction onConfirm;
    public final ClickAction onDismiss;
    public final Callback onFormatChanged;
    public final Callback onModeChanged;
    public final ClickAction onOpen;
    public final Callback onPresetSelected;
    public final ClickAction onReset;
    public final Callback onResolutionChanged;
    public final Callback onSizeChanged;
    public final ProfileDialogState model;
    public final Callback onBitrateChanged;

    /**
     * Parameters map by position. The first two click actions become onConfirm and onCancel. The
     * six callbacks become the preset, size, mode, format, bitrate and resolution handlers. The
     * last four click actions become onDismiss, onOpen, onClose and onReset.
     */
    public ButtonRowContent(final ProfileDialogState profileDialogState, final ClickAction clickAction, final ClickAction clickAction2, final Callback callback, final Callback callback2, final Callback callback3, final Callback callback4, final Callback callback5, final Callback callback6, final ClickAction clickAction3, final ClickAction clickAction4, final ClickAction clickAction5, final ClickAction clickAction6, final int flags) {
        this.model = profileDialogState;
        this.onConfirm = clickAction;
        this.onCancel = clickAction2;
        this.onPresetSelected = callback;
        this.onSizeChanged = callback2;
        this.onModeChanged = callback3;
        this.onFormatChanged = callback4;
        this.onBitrateChanged = callback5;
        this.onResolutionChanged = callback6;
        this.onDismiss = clickAction3;
        this.onOpen = clickAction4;
        this.onClose = clickAction5;
        this.onReset = clickAction6;
    }

    @Override
    public final Object invoke(final Object objA, final Object objB) {
        Composer composer = (Composer) objA;
        // Flags come from the constant 1 through updateChangedFlags, and objB is not read.
        int changed = ComposeUpdater.updateChangedFlags(1);
        // The argument order must match AudioSettingsDialog's parameter list. Swapping two
        // callbacks of the same type would still compile but would wire the wrong handler.
        SettingsComponents.AudioSettingsDialog(this.model, this.onConfirm, this.onCancel, this.onPresetSelected, this.onSizeChanged, this.onModeChanged, this.onFormatChanged, this.onBitrateChanged, this.onResolutionChanged, this.onDismiss, this.onOpen, this.onClose, this.onReset, composer, changed);
        return Unit.INSTANCE;
    }
}
