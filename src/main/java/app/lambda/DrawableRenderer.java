/*
 * Draws a platform Drawable or Icon inside composition. RenderIcon loads the icon's drawable with
 * the composition's Context, remembers it and hands it to RenderDrawable. RenderDrawable remembers
 * a drawing lambda for that drawable and renders a CanvasBox. Each method opens a restart group
 * and, on exit, installs a block that calls it again with its original changed flags.
 */
package app.lambda;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.binding.ComposeSwitchLambda;
import app.binding.LayoutDefaults;
import app.callbacks.Callback;
import app.filter.Modifier;
import app.filter.ModifierCompanion;
import app.functions.TaggedLambda;
import app.runtime.ComposeSlots;
import app.runtime.Composer;
import app.runtime.ComposerImpl;
import app.runtime.ScopeUpdate;
import app.widgets.CanvasBox;

public final class DrawableRenderer {
    public static final DrawableRenderer INSTANCE = new DrawableRenderer();

    public final void RenderDrawable(Drawable drawable, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(257732500);
        // Only the drawable's slot in bits 1 to 3 is computed: 4 for a new instance and 2 for the
        // same one. Skipping requires bit 0 clear and that slot at 2.
        int dirty = (composerImpl.changedInstance(drawable) ? 4 : 2) | changed;
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            Modifier modifier = androidx.compose.foundation.layout.c_2.l(ModifierCompanion.DEFAULT, LayoutDefaults.FILL_FRACTION);
            boolean drawableChanged = composerImpl.changedInstance(drawable);
            Object objL = composerImpl.rememberedValue();
            // The lambda is rebuilt only when the drawable instance changes or nothing is
            // remembered yet, so the same drawable keeps its drawing callback across
            // recompositions.
            if (drawableChanged || objL == ComposeSlots.EMPTY) {
                objL = new TaggedLambda(drawable, 2);
                composerImpl.updateRememberedValue(objL);
            }
            CanvasBox.render(androidx.compose.ui.draw.a_2.a(modifier, (Callback) objL), composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composerImpl.endRestartGroup();
        if (scopeUpdate == null) {
            return;
        }
        scopeUpdate.block = new ComposeSwitchLambda(this, changed, 24, drawable);
    }

    public final void RenderIcon(Icon icon, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(2116504409);
        int dirty = (composerImpl.changedInstance(icon) ? 4 : 2) | changed;
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.b);
            boolean z = composerImpl.changed(icon) | composerImpl.changed(context);
            Object objL = composerImpl.rememberedValue();
            // The drawable is reloaded only when the icon or the Context changes, not on every
            // recomposition.
            if (z || objL == ComposeSlots.EMPTY) {
                objL = icon.loadDrawable(context);
                composerImpl.updateRememberedValue(objL);
            }
            Drawable drawable = (Drawable) objL;
            // A null drawable ends the group here and returns before the shared end below, so
            // endRestartGroup runs once on each path and nothing is drawn.
            if (drawable == null) {
                ScopeUpdate scopeUpdate = composerImpl.endRestartGroup();
                if (scopeUpdate != null) {
                    scopeUpdate.block = new IconLoadLambda(this, icon, changed, 0);
                }
                return;
            }
            RenderDrawable(drawable, composerImpl, 48);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate2 = composerImpl.endRestartGroup();
        if (scopeUpdate2 == null) {
            return;
        }
        scopeUpdate2.block = new IconLoadLambda(this, icon, changed, 1);
    }
}
