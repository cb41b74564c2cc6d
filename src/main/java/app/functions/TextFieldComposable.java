/*
 * Captures the arguments for MediaScreenHandler.renderLabeledButton and replays them when called
 * with a Composer.
 */
package app.functions;

import app.screens2.MediaScreenHandler;
import g0.ComposeUpdater;
import g0.Composer;
import mf.Unit;
import xf.Function0;
import xf.Function2;

public final class TextFieldComposable implements Function2 {
    public final MediaScreenHandler owner;
    public final String text;
    public final String hint;
    public final boolean enabled;
    public final boolean singleLine;
    public final Function0 visualTransformation;
    public final int changed;
    public final int flags;

    public TextFieldComposable(MediaScreenHandler owner, String text, String hint, boolean enabled, boolean singleLine, Function0 visualTransformation, int changed, int flags) {
        this.owner = owner;
        this.text = text;
        this.hint = hint;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.visualTransformation = visualTransformation;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // changed 0 becomes 0 | 1 = 1 before updateChangedFlags, while flags goes through
        // unchanged as the last argument.
        int i = changed;
        ((Integer) p2).getClass();
        // p2 is cast to Integer only as a type check; its value is not forwarded.
        owner.renderLabeledButton(text, hint, enabled, singleLine, visualTransformation, (Composer) p1, ComposeUpdater.updateChangedFlags(i | 1), flags);
        return Unit.INSTANCE;
    }
}
