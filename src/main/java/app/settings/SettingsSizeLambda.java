/*
 * Stores a scale factor and flags, and when invoked with a composer calls
 * stateHolder.renderScaledContent at that scale. The stored flags get bit 0 set before passing
 * through ComposeUpdater.updateChangedFlags. The second argument to invoke is unboxed but not
 * otherwise used.
 */
package app.settings;

import app.ui.state.ProcessingLogger;

import core.Unit;

import callbacks.SuspendFunction2;

import runtime.Composer;

import runtime.ComposeUpdater;

public final class SettingsSizeLambda implements SuspendFunction2 {
    public final ProcessingLogger stateHolder;
    public final double scale;
    public final int flags;

    public SettingsSizeLambda(ProcessingLogger stateHolder, double scale, int flags) {
        this.stateHolder = stateHolder;
        this.scale = scale;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) flagsObj).intValue();
        stateHolder.renderScaledContent(scale, composer, ComposeUpdater.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
