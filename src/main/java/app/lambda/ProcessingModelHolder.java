/*
 * Composable entry points that share one pattern. Each opens a restart group, folds per-argument
 * change bits into a dirty mask, either renders or skips, and then registers a restart block that
 * repeats the call. ShowMenuIcon builds a section around a remembered ProgressAction,
 * ShowResourceImage resolves a theme attribute to an image with an optional tint, ShowActionPanel
 * shows a positioned popup, and ShowBannerFrame delegates to ThemedBox. Remembered values are
 * rebuilt only when their inputs change.
 */
package app.lambda;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.auth.ProgressAction;
import app.binding.ComposeSwitchLambda;
import app.binding.LayoutDefaults;
import app.binding.RestartLambda;
import app.binding.SectionLayouts;
import app.binding.ViewBinder;
import app.callbacks.Callback;
import app.callbacks.ClickAction;
import app.composelambda.Drawer;
import app.composelambda.LambdaFactory;
import app.core2.DispatchAction2;
import app.filter.Modifier;
import app.filter.ModifierCompanion;
import app.matrix.ColorFilterWrapper;
import app.painter.ImagePainter;
import app.popup.PopupHost;
import app.popup.PopupOptions;
import Tg.PainterResources;
import app.runtime.ComposeEmpty;
import app.runtime.ComposeSlots;
import app.runtime.Composer;
import app.runtime.ComposerImpl;
import app.runtime.LocalValue;
import app.runtime.ScopeUpdate;
import app.scale.ScaleModes;
import app.state.mutex.FrameSource;
import app.state.mutex.StateDefaults;
import app.text.Closeable2;
import app.text.MenuItemSpec;
import app.theme.ThemedBox;
import app.widgets.CanvasBox;
import app.widgets.PanelContentLambda;

public abstract class ProcessingModelHolder {
    /**
     * Shared popup options that ShowActionPanel passes to PopupHost.show.
     */
    public static final PopupOptions DEFAULT_OPTIONS = new PopupOptions(true, 14);

    public static final void ShowMenuIcon(Closeable2 closeable2, MenuItemSpec menuItemSpec, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1904307118);
        // Both slots are queried from the composer whatever the caller passed: closeable2 fills
        // bits 1 to 3 and menuItemSpec fills bits 4 to 6.
        int dirty = (composerImpl.changed(closeable2) ? 4 : 2) | changed | (composerImpl.changedInstance(menuItemSpec) ? 32 : 16);
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            composerImpl.startReplaceGroup(-1009462744);
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.b);
            composerImpl.endGroup(false);
            // The action is rebuilt when menuItemSpec or the Context is a new instance, or when
            // closeable2's slot reads 4, meaning changed.
            boolean z = composerImpl.changedInstance(menuItemSpec) | ((dirty & 14) == 4) | composerImpl.changedInstance(context);
            Object objL = composerImpl.rememberedValue();
            if (z || objL == ComposeSlots.EMPTY) {
                objL = new ProgressAction(menuItemSpec, context, closeable2, 16);
                composerImpl.updateRememberedValue(objL);
            }
            SectionLayouts.SectionWithContent(null, null, (Callback) objL, composerImpl, 0, 3);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composerImpl.endRestartGroup();
        if (scopeUpdate == null) {
            return;
        }
        // The restart block keeps the original changed flags, not the computed dirty mask.
        scopeUpdate.block = new ComposeSwitchLambda(closeable2, changed, 23, menuItemSpec);
    }

    public static final void ShowResourceImage(int attr, int changed, long tint, Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1240244237);
        int dirty;
        // Slots the caller already set are kept; otherwise attr fills bits 1 to 3 and tint fills
        // bits 4 to 6. The argument order is attr, changed, tint, composer.
        if ((changed & 6) == 0) {
            dirty = changed | (composerImpl.changedInt(attr) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerImpl.changedLong(tint) ? 32 : 16;
        }
        // Skips only when bit 0 is clear and both slots read unchanged: 2|16 = 18, which equals
        // the result of masking with 19.
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.b);
            boolean z = ((dirty & 14) == 4) | composerImpl.changed(context);
            Object objL = composerImpl.rememberedValue();
            ComposeEmpty composeEmpty = ComposeSlots.EMPTY;
            if (z || objL == composeEmpty) {
                // The attribute is resolved against the Context's theme with -1 as the default,
                // and the result is cached until attr or the Context changes.
                objL = Integer.valueOf(context.obtainStyledAttributes(new int[]{attr}).getResourceId(0, -1));
                composerImpl.updateRememberedValue(objL);
            }
            int resourceId = ((Number) objL).intValue();
            // An unresolved attribute ends the group early and draws nothing. Kind 0 of
            // TintedDrawableLambda is registered so a restart calls this method again.
            if (resourceId == -1) {
                ScopeUpdate scopeUpdate = composerImpl.endRestartGroup();
                if (scopeUpdate != null) {
                    scopeUpdate.block = new TintedDrawableLambda(attr, changed, 0, tint);
                }
                return;
            }
            ImagePainter painter = PainterResources.load(resourceId, composerImpl, 0);
            // The filter is rebuilt only when the tint slot reads 32, meaning changed.
            boolean tintChanged = (dirty & 112) == 32;
            Object objL2 = composerImpl.rememberedValue();
            if (tintChanged || objL2 == composeEmpty) {
                // 16 stands for no tint.
                if (tint == 16L) {
                    objL2 = null;
                } else {
                    objL2 = new ColorFilterWrapper(tint, 5);
                }
                composerImpl.updateRememberedValue(objL2);
            }
            ColorFilterWrapper colorFilter = (ColorFilterWrapper) objL2;
            CanvasBox.render(androidx.compose.ui.draw.a_2.d(androidx.compose.foundation.layout.c_2.l(ModifierCompanion.DEFAULT, LayoutDefaults.FILL_FRACTION), painter, null, ScaleModes.STANDARD, 0.0F, colorFilter, 22), composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate2 = composerImpl.endRestartGroup();
        if (scopeUpdate2 == null) {
            return;
        }
        scopeUpdate2.block = new TintedDrawableLambda(attr, changed, 1, tint);
    }

    public static final void ShowActionPanel(Closeable2 closeable2, FrameSource frameSource, ClickAction clickAction, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-2040393164);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.changed(closeable2) : composerImpl.changedInstance(closeable2)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Uses the same slot layout as ComposableRenderer: closeable2, frameSource and clickAction
        // take bits 1 to 3, 4 to 6 and 7 to 9, and input bits 8 and 64 choose changedInstance.
        if ((changed & 48) == 0) {
            dirty |= ((changed & 64) == 0 ? composerImpl.changed(frameSource) : composerImpl.changedInstance(frameSource)) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composerImpl.changedInstance(clickAction) ? 256 : 128;
        }
        // Skipping needs bit 0 clear and all three slots unchanged, for example 2|16|128 = 146;
        // bit 0x400 is not part of this mask.
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            // When frameSource's slot is not 32 but bit 64 is set, the composer is asked again
            // with changed.
            boolean sourceChanged = (dirty & 112) == 32 || ((dirty & 64) != 0 && composerImpl.changed(frameSource));
            Object objL = composerImpl.rememberedValue();
            ComposeEmpty composeEmpty = ComposeSlots.EMPTY;
            if (sourceChanged || objL == composeEmpty) {
                // Rebuilt only when frameSource changes. The popup's position then comes from
                // CachingMeasurePolicy, which reuses its last result while the constraints,
                // direction and size match.
                objL = new CachingMeasurePolicy(new ViewBinder(new AnchorCallback(0, frameSource, clickAction), 0));
                composerImpl.updateRememberedValue(objL);
            }
            CachingMeasurePolicy cachingMeasurePolicy = (CachingMeasurePolicy) objL;
            // The dismiss action is keyed on closeable2 in the same way, using changedInstance
            // when bit 8 is set.
            boolean toolbarChanged = (dirty & 14) == 4 || ((dirty & 8) != 0 && composerImpl.changedInstance(closeable2));
            Object objL2 = composerImpl.rememberedValue();
            if (toolbarChanged || objL2 == composeEmpty) {
                objL2 = new DispatchAction2(closeable2, 11);
                composerImpl.updateRememberedValue(objL2);
            }
            ClickAction dismissAction = (ClickAction) objL2;
            Drawer content = LambdaFactory.rememberLambda(1315155414, new PanelContentLambda(3, frameSource, closeable2), composerImpl);
            PopupHost.show(cachingMeasurePolicy, dismissAction, DEFAULT_OPTIONS, content, composerImpl, 3456, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composerImpl.endRestartGroup();
        if (scopeUpdate == null) {
            return;
        }
        // The restart block carries all three arguments and the original changed flags.
        scopeUpdate.block = new RestartLambda(closeable2, frameSource, clickAction, changed, 9);
    }

    public static final void ShowBannerFrame(Modifier modifier, Drawer lambda, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1392105195);
        int dirty;
        // modifier fills bits 1 to 3 and lambda fills bits 4 to 6, unless the caller already set
        // them.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerImpl.changedInstance(lambda) ? 32 : 16;
        }
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            LocalValue localValue = StateDefaults.DEFAULT_VALUE;
            Drawer filledLambda = ComposableLambdas.FILLED_LAMBDA;
            // Flags for ThemedBox: lambda's slot moves from bits 4 to 6 up to bits 10 to 12,
            // modifier's slot stays, and 432 is added. For dirty 18 this gives 1024|2|432 = 1458.
            ThemedBox.render(modifier, localValue, lambda, composerImpl, dirty << 6 & 0x1c00 | (dirty & 14 | 432));
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composerImpl.endRestartGroup();
        if (scopeUpdate == null) {
            return;
        }
        // Kind 2 of ComposeInvoker calls this method again.
        scopeUpdate.block = new ComposeInvoker(modifier, lambda, changed, 2);
    }
}
