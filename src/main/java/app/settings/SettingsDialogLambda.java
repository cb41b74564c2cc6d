/*
 * Holds a deferred render call on stateHolder and runs it once a composer is supplied: variant 0
 * draws the action dialog and any other variant draws the action row. Both calls receive the
 * stored callback. The stored flags get bit 0 set before passing through
 * ComposeUpdater.updateChangedFlags. The second argument to invoke is unboxed but not otherwise
 * used.
 */
package app.settings;

import app.ui.state.ProcessingLogger;

import core.Unit;

import callbacks.ClickAction;
import callbacks.SuspendFunction2;

import runtime.Composer;

import runtime.ComposeUpdater;

public final class SettingsDialogLambda implements SuspendFunction2 {
    public final int variant;
    public final ProcessingLogger stateHolder;
    public final ClickAction callback;
    public final int flags;

    public SettingsDialogLambda(ProcessingLogger stateHolder, ClickAction callback, int flags, int variant) {
        this.variant = variant;
        this.stateHolder = stateHolder;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) flagsObj).intValue();
        switch (variant) {
            case 0: {
                stateHolder.renderActionDialog(callback, composer, ComposeUpdater.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
        }
        stateHolder.renderActionRow(callback, composer, ComposeUpdater.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
