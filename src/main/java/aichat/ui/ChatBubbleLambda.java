/*
 * Holds the arguments of one showDialog call so that the call can be replayed later with a given
 * composer. invoke forwards every stored value unchanged except the changed flags.
 */
package aichat.ui;

public final class ChatBubbleLambda implements xf.n_2 {
    public final String $actionArgument;
    public final String $viewOnly;
    public final String $modifier;
    public final String $buttonLabel;
    public final xf.a_2 $onReset;
    public final xf.a_2 $onClick;
    public final xf.a_2 $onTextChange;
    public final o0.b_2 $imageModifier$inlined;
    /**
     * Flags captured at construction. invoke sets bit 0 of them (changed | 1) and passes the
     * result through g0.b_2.j before showDialog receives it.
     */
    public final int $$changed;

    public ChatBubbleLambda(String actionArgument, String viewOnly, String buttonLabel, String modifier, xf.a_2 onReset, xf.a_2 onClick, xf.a_2 onTextChange, o0.b_2 imageModifier, int changed) {
        this.$actionArgument = actionArgument;
        this.$viewOnly = viewOnly;
        this.$buttonLabel = buttonLabel;
        this.$modifier = modifier;
        this.$onReset = onReset;
        this.$onClick = onClick;
        this.$onTextChange = onTextChange;
        this.$imageModifier$inlined = imageModifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        g0.n_2 composer = (g0.n_2) composerObj;
        ((Integer) changedObj).intValue();
        // Example: a captured value of 6 becomes 7 before g0.b_2.j receives it.
        int changed = g0.b_2.j(this.$$changed | 1);
        IvaChatScreens.showDialog(this.$actionArgument, this.$viewOnly, this.$buttonLabel, this.$modifier, this.$onReset, this.$onClick, this.$onTextChange, this.$imageModifier$inlined, composer, changed);
        return mf.z_2.a;
    }
}
