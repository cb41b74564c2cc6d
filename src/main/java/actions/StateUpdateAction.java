/*
 * Callback that takes a Composer and an Integer and redraws one section of the owner. Kind 0 draws
 * CardHeading and every other kind draws SpecificTitleSection, each passing the stored flags with
 * 1 ORed in through ComposeUpdater.changedFlags.
 */
package actions;

import composition.ComposeUpdater;
import composition.Composer;

import core.Unit;

import functions.SuspendFunction2;

import app.overlay.ComponentHolder;

public final class StateUpdateAction implements SuspendFunction2 {
    public final int kind;
    public final ComponentHolder owner;
    public final int flags;

    public StateUpdateAction(ComponentHolder owner, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        switch (kind) {
            case 0:
                // flags | 1 forces the lowest bit on, e.g. 4 becomes 5 while 5 stays 5.
                owner.CardHeading(composer, ComposeUpdater.changedFlags(flags | 1));
                break;
            case 1:
                owner.SpecificTitleSection(composer, ComposeUpdater.changedFlags(flags | 1));
                break;
            default:
                owner.SpecificTitleSection(composer, ComposeUpdater.changedFlags(flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
