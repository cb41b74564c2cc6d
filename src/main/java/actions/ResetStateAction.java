/*
 * Runs a click handler chosen by kind against the owner's flag holder. Kind 0 and any unknown kind
 * set its visible value to FALSE. Kind 1 leaves visible alone and calls FloatMath.apply on
 * FloatMath.current(). Every path returns Unit.INSTANCE.
 */
package actions;

import core.Unit;

import flags.FlagHolder;

import functions.ClickAction;

import numeric.FloatMath;

import app.overlay.ComponentHolder;

public final class ResetStateAction implements ClickAction {
    public final int kind;
    public final ComponentHolder owner;

    public ResetStateAction(ComponentHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ComponentHolder owner = this.owner;
        switch (kind) {
            case 0:
                ((FlagHolder) owner.flagHolder).visible.setValue(Boolean.FALSE);
                break;
            case 1:
                ((FlagHolder) owner.flagHolder).getClass();
                FloatMath.apply(FloatMath.current());
                break;
            default:
                ((FlagHolder) owner.flagHolder).visible.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
