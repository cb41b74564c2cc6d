/*
 * Wraps two composable bodies behind one invoke. Variant 0 shows a dialog while a visibility state
 * is false; variant 1 draws a text-field container from stored defaults, indication, modifier,
 * colors and shape. The fields are shared Objects, so what they hold depends on which constructor
 * set the variant.
 */
package app.chat.ui;

import app.filter.Modifier;
import app.input.FutureConverter;
import app.tasks4.FieldColors;
import app.tasks4.FieldDefaults;
import resources.ResolvableSize;

public final class DialogLambda2 implements functions.SuspendFunction2 {
    public final int variant;
    public final Object title;
    public final boolean dismissible;
    public final Object onDismiss;
    public final Object state;
    public final Object palette;
    public final Object theme;

    public DialogLambda2(FieldDefaults title, boolean dismissible, interaction.DefaultIndication onDismiss, Modifier state, FieldColors palette, graphics.ShapeFactory theme, int i) {
        this.variant = 1;
        FieldDefaults fieldDefaults = FieldDefaults.INSTANCE;
        FieldDefaults fieldDefaults2 = FieldDefaults.INSTANCE;
        this.title = title;
        this.dismissible = dismissible;
        this.onDismiss = onDismiss;
        this.state = state;
        this.palette = palette;
        this.theme = theme;
    }

    /**
     * Variant 0 layout: title holds the dismiss action, onDismiss holds the function that the
     * remembered callback wraps, and state, palette and theme hold three boolean states.
     */
    public DialogLambda2(boolean dismissible, functions.ClickAction onDismiss, functions.SuspendFunction2 backEnabled, runtime.BooleanState booleanState, runtime.BooleanState booleanState2, runtime.BooleanState booleanState3) {
        this.variant = 0;
        this.dismissible = dismissible;
        this.title = onDismiss;
        this.onDismiss = backEnabled;
        this.state = booleanState;
        this.palette = booleanState2;
        this.theme = booleanState3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean shouldRun;
        switch (this.variant) {
            case 0:
                runtime.Composer composer = (runtime.Composer) obj;
                int changed = ((Integer) obj2).intValue();
                // The two low bits of the incoming flags decide whether the body may be skipped,
                // and only the value 2 in those bits makes shouldRun false. So changed 6 gives
                // false and changed 5 gives true; shouldExecute makes the final choice.
                if ((changed & 3) != 2) {
                    shouldRun = true;
                } else {
                    shouldRun = false;
                }
                runtime.ComposerImpl composerImpl = (runtime.ComposerImpl) composer;
                if (composerImpl.shouldExecute(changed & 1, shouldRun)) {
                    boolean visible = ((Boolean) ((runtime.BooleanState) this.state).getValue()).booleanValue();
                    // Both branches open a replace group, so the single end(false) below closes
                    // exactly one group whichever branch ran. While the state is true, that group
                    // stays empty.
                    if (visible) {
                        composerImpl.startReplaceGroup(-1855305815);
                    } else {
                        composerImpl.startReplaceGroup(-1850775134);
                        String message = ResolvableSize.stringResource(composerImpl, 2131952141);
                        functions.SuspendFunction2 suspendFunction2 = (functions.SuspendFunction2) this.onDismiss;
                        // The callback is rebuilt only when the wrapped function differs from the
                        // one seen last time or nothing has been remembered yet. Recompositions
                        // with the same function therefore reuse one ActionCallback instance.
                        boolean hasChanged = composerImpl.changed(suspendFunction2);
                        Object action = composerImpl.rememberedValue();
                        if (hasChanged || action == runtime.ComposeSlots.EMPTY) {
                            action = new ActionCallback(suspendFunction2, (runtime.BooleanState) this.palette, (runtime.BooleanState) this.theme, (runtime.BooleanState) this.state, 0);
                            composerImpl.updateRememberedValue(action);
                        }
                        FutureConverter.showDialog(message, this.dismissible, (functions.ClickAction) this.title, (functions.ClickAction) action, composerImpl, 0);
                    }
                    composerImpl.end(false);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return core.Unit.INSTANCE;
            default:
                FieldDefaults fieldDefaults = FieldDefaults.INSTANCE;
                FieldDefaults fieldDefaults2 = FieldDefaults.INSTANCE;
                runtime.Composer composer2 = (runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // Flags come from a fixed constant here, not from the incoming Integer, which is
                // only null-checked.
                int changedFlags = runtime.ComposeUpdater.updateChangedFlags(114822145);
                ((FieldDefaults) this.title).container(this.dismissible, (interaction.DefaultIndication) this.onDismiss, (Modifier) this.state, (FieldColors) this.palette, (graphics.ShapeFactory) this.theme, composer2, changedFlags);
                return core.Unit.INSTANCE;
        }
    }
}
