/*
 * Composable lambda that forwards a stored item list and two flags to
 * MediaScreenHandler.renderThumbnailStrip, together with the Composer it is invoked with. It
 * returns Unit.
 */
package app.functions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

import app.screens2.MediaScreenHandler;

public final class ProfileListAction implements Function2 {
    /**
     * kind selects a switch branch, but both branches make the same renderThumbnailStrip call, so
     * the output does not depend on it.
     */
    public final int kind;
    public final MediaScreenHandler presenter;
    /**
     * The constructor stores the list reference as given. Changes made to that list later appear
     * in the next render.
     */
    public final List items;
    public final boolean includeAudio;
    public final boolean showDialog;

    public ProfileListAction(MediaScreenHandler presenter, List items, boolean includeAudio, boolean showDialog, int index, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.items = items;
        this.includeAudio = includeAudio;
        this.showDialog = showDialog;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        switch (kind) {
            case 0:
                {
                    // The second argument is cast to Integer and null-checked but not read. The
                    // changed flags come from the constant 1.
                    Composer composer = (Composer) o1;
                    ((Integer) o2).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                    presenter.renderThumbnailStrip(items, includeAudio, showDialog, composer, changed);
                    break;
                }
            default:
                {
                    Composer composer = (Composer) o1;
                    ((Integer) o2).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                    presenter.renderThumbnailStrip(items, includeAudio, showDialog, composer, changed);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
