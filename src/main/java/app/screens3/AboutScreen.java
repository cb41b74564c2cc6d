package app.screens3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import app.mediapicker.PickerFlagsHolder;

import cafe.adriel.voyager.core.screen.Screen;

import kotlin.Unit;

public final class AboutScreen implements Screen {

    public AboutScreen() {
        super();
    }

    @Override
    public String getKey() {
        // This key is also what gets passed to PickerFlagsHolder when the screen is drawn.
        return "AboutScreen";
    }

    @Override
    public final void Content(Composer composer, int i2) {
        Composer composerImpl = composer.startRestartGroup(-866184957);
        // Sets 4 when changed reports a change for this, otherwise 2. The caller's bits in i2 are
        // ORed in.
        int flags = (composerImpl.changed(this) ? 4 : 2) | i2;
        // Draws only when shouldExecute returns true. Otherwise the group is skipped and nothing is
        // drawn.
        if (composerImpl.shouldExecute((flags & 3) != 2, flags & 1)) {
            new PickerFlagsHolder(getKey()).drawScreen(composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // When endRestartGroup returns a scope, it gets a lambda that draws this screen again
            // with the original i2. A null scope means nothing is stored.
            scope.updateScope((c, changed) -> {
                Content(c, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
