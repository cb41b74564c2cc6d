/*
 * Renders a native banner inside a Compose restart group, skipping it when the composer reports
 * nothing to do.
 */
package app.theme5;

import app.compose.lambda.SwitchedLambda;

import functions2.AdManager;

import runtime.Composer;
import runtime.ComposerImpl;
import runtime.ScopeUpdate;

public final class ThemeSurfacePlaceholder {
    public static final ThemeSurfacePlaceholder INSTANCE = new ThemeSurfacePlaceholder();

    public void render(Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-697088225);
        // Bit 0 of changed tells shouldExecute whether to run; when skipped, skipToGroupEnd keeps
        // the group's existing slots in place.
        if (composerImpl.shouldExecute(changed & 1, (changed & 1) != 0)) {
            AdManager.instance.NativeBanner(composerImpl, 8);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composerImpl.endRestartGroup();
        // A non-null scope gets a SwitchedLambda holding this and changed, so the group can be
        // rerun on its own later.
        if (scopeUpdate != null) {
            scopeUpdate.block = new SwitchedLambda(this, changed, 3);
        }
    }
}
