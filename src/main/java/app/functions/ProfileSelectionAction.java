/*
 * Composable lambda that calls ProfileScreen.Content with the Composer it is given, then returns
 * Unit.
 */
package app.functions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProfileSelectionAction implements Function2 {
    /**
     * kind selects a switch branch, but both branches make the same Content call, so it does not
     * change the outcome.
     */
    public final int kind;
    public final ProfileScreen owner;

    public ProfileSelectionAction(ProfileScreen screen, int index, int kind) {
        this.kind = kind;
        this.owner = screen;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        // The second argument must be a non-null Integer. The changed flags are derived from the
        // constant 9, not from that argument.
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        switch (kind) {
            case 0:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(9);
                    owner.Content(composer, changed);
                    break;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(9);
                    owner.Content(composer, changed);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
