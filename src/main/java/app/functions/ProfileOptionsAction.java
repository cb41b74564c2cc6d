/*
 * Composable lambda that captures the twelve values an options panel needs. On each invocation it
 * passes them unchanged, in constructor order, to MediaScreenHandler.renderOptionsPanel along with
 * the Composer it receives.
 */
package app.functions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

import app.screens2.MediaScreenHandler;

public final class ProfileOptionsAction implements Function2 {
    public final MediaScreenHandler presenter;
    public final String name;
    public final boolean enabled;
    public final boolean visible;
    public final List values;
    public final String label;
    public final boolean isActive;
    public final boolean isLocked;
    public final List options;
    public final String hint;
    public final boolean isChecked;
    public final boolean isExpanded;
    public final List extras;

    /**
     * Argument order matters here. The three String and three List parameters can be swapped
     * without a compile error, and each field is forwarded to renderOptionsPanel in the same slot.
     * A swap would therefore silently change what the panel shows.
     */
    public ProfileOptionsAction(MediaScreenHandler presenter, String name, boolean enabled, boolean visible, List values,
            String label, boolean isActive, boolean isLocked, List options, String hint,
            boolean isChecked, boolean isExpanded, List extras, int index) {
        this.presenter = presenter;
        this.name = name;
        this.enabled = enabled;
        this.visible = visible;
        this.values = values;
        this.label = label;
        this.isActive = isActive;
        this.isLocked = isLocked;
        this.options = options;
        this.hint = hint;
        this.isChecked = isChecked;
        this.isExpanded = isExpanded;
        this.extras = extras;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        ((Integer) o2).getClass();
        // The changed flags come from the constant 1, and renderOptionsPanel also receives a
        // trailing 0. The incoming integer is only cast and is not otherwise read.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        presenter.renderOptionsPanel(name, enabled, visible, values, label, isActive, isLocked, options, hint,
                isChecked, isExpanded, extras, composer, changed, 0);
        return Unit.INSTANCE;
    }
}
