/*
 * Composable lambda that renders BubbleContent with the captured expanded flag, enabled flag and
 * modifier. The change mask supplied by the composer is unboxed but not used.
 */
package app.bubble;

import app.filter.Modifier;

import common.Unit;

import functions.SuspendFunction2;

import runtime.ComposeUpdater;
import runtime.Composer;

public final class OverlayAction implements SuspendFunction2 {
    public final boolean enabled;
    public final boolean expanded;
    public final int flags;
    public final Modifier modifier;

    public OverlayAction(boolean expanded, boolean enabled, Modifier modifier, int flags) {
        this.expanded = expanded;
        this.enabled = enabled;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // ORs 1 into the captured flags before passing them through
        // ComposeUpdater.updateChangedFlags as BubbleContent's changed mask.
        BubbleComposables.BubbleContent(this.expanded, this.enabled, this.modifier, composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
