/*
 * Captures the arguments for MediaScreenHandler.renderLabeledButtonWithContent, including a nested
 * content function, and replays them when called with a Composer.
 */
package app.functions;

import app.screens2.MediaScreenHandler;
import g0.ComposeUpdater;
import g0.Composer;
import mf.Unit;
import xf.Function0;
import xf.Function2;

public final class TextFieldWrapper implements Function2 {
    public final MediaScreenHandler owner;
    public final String text;
    public final String hint;
    public final boolean enabled;
    public final boolean singleLine;
    public final Function0 visualTransformation;
    /**
     * Passed through as its own argument, with no wrapping or call here.
     */
    public final Function2 content;
    public final int changed;
    public final int flags;

    public TextFieldWrapper(MediaScreenHandler owner, String text, String hint, boolean enabled, boolean singleLine, Function0 visualTransformation, Function2 content, int changed, int flags) {
        this.owner = owner;
        this.text = text;
        this.hint = hint;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.visualTransformation = visualTransformation;
        this.content = content;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // changed 8 becomes 8 | 1 = 9 before updateChangedFlags, while flags is forwarded as
        // given.
        int i = changed;
        ((Integer) p2).getClass();
        // The Integer cast on p2 only checks its type; the captured values, not p2, reach the
        // callee.
        owner.renderLabeledButtonWithContent(text, hint, enabled, singleLine, visualTransformation, content, (Composer) p1, ComposeUpdater.updateChangedFlags(i | 1), flags);
        return Unit.INSTANCE;
    }
}
