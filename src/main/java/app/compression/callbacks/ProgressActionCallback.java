/*
 * Wraps one of two composable renderers of a MediaScreen as a two-argument Kotlin function that
 * takes the Composer as its first argument. Id 0 renders the action button for the stored key, and
 * any other id renders the title for that key. Both pass updateChangedFlags(1) as the change
 * flags.
 */
package app.compression.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.media.ui.MediaScreen;

public final class ProgressActionCallback implements Function2 {
    public final int id;
    public final MediaScreen screen;
    public final String key;

    /**
     * The changed parameter is not stored, so both renderers always receive updateChangedFlags(1).
     */
    public ProgressActionCallback(MediaScreen mediaScreen, String string, int changed, int id) {
        this.id = id;
        this.screen = mediaScreen;
        this.key = string;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Only id 0 picks the action button, so every other value, negative ones included, renders
        // the title.
        switch (this.id) {
            case 0: {
                this.screen.RenderActionButton(this.key, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            default: {
                this.screen.RenderTitle(this.key, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }
}
