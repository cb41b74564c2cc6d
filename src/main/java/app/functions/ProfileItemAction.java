/*
 * Composable lambda that draws one profile settings card through MediaScreenHandler. Kind 0 casts
 * target to StandardSettingsState and calls renderStandard. Any other kind casts it to
 * SocialMediaSettingsState and calls renderDetailsCard. Both calls receive the stored enabled and
 * selected flags and the Composer from the first argument.
 */
package app.functions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.compressor.SocialMediaSettingsState;
import app.compressor.StandardSettingsState;

import app.screens2.MediaScreenHandler;

public final class ProfileItemAction implements Function2 {
    public final int kind;
    public final MediaScreenHandler presenter;
    public final boolean enabled;
    public final boolean selected;
    /**
     * target is held as Object. Its runtime class must match kind: StandardSettingsState for 0 and
     * SocialMediaSettingsState otherwise. If it does not, the cast in invoke throws
     * ClassCastException.
     */
    public final Object target;

    public ProfileItemAction(MediaScreenHandler presenter, boolean enabled, boolean selected, Object target, int index, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.enabled = enabled;
        this.selected = selected;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        switch (kind) {
            case 0:
                {
                    StandardSettingsState target = (StandardSettingsState) this.target;
                    // The integer argument only has to be a non-null Integer. The changed flags
                    // are built from the constant 1, not from that argument.
                    Composer composer = (Composer) o1;
                    ((Integer) o2).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                    presenter.renderStandard(enabled, selected, target, composer, changed);
                    break;
                }
            default:
                {
                    SocialMediaSettingsState target = (SocialMediaSettingsState) this.target;
                    Composer composer = (Composer) o1;
                    ((Integer) o2).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                    presenter.renderDetailsCard(enabled, selected, target, composer, changed);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
