/*
 * Holds up to three arguments plus a boolean so a composable can be called later with only a
 * composer and a change mask. It then forwards them to one of nine rendering functions chosen by
 * callback. Every constructor fills the same four slots, and the types they hold depend on the
 * case the caller picks; invoke casts them back per case. Cases 0 to 6 and the default call
 * straight through with ComposeUpdater.updateFlags of a fixed mask. Case 7 builds its own
 * clickable surface and decides for itself whether to compose or skip.
 */
package compose;

import app.auth.ScreenLambda;

import pager.PagerDragState;

import app.mediapicker.ui2.ViewModelHolder;

import app.screens2.MediaScreenHandler;

import app.compressor.VideoThumbnailItem;

import app.chat.ui.ChatMessageViews;
import app.chat.ui.ChatViewModel;
import app.chat.ui.Identifiable;
import app.chat.ui.ChatColors;

import app.compressor.settings.ShareDialogsKt;

import app.tasks4.ClickableSurface;

import screens.FragmentUtils;

import app.filter.UiModifier;
import app.filter.ModifierCompanion;

import functions.Callback;
import functions.SuspendFunction2;
import functions.ClickAction;

import app.matrix.ColorSource;
import app.matrix.ColorDefaults;

import app.overlay.ComponentHolder;

import app.input.FutureConverter;

import app.ui.callbacks2.DialogCallback;

import lambdas.Drawer;
import lambdas.DrawerFactory;

import composition.ComposeHandle;
import composition.ComposeUpdater;
import composition.ComposeHandleImpl;

import app.theme.ThemeController;

import app.core3.NoResult;

import androidx.compose.foundation.BackgroundKt;

import java.util.ArrayList;
import java.util.List;

public final class ContentLambda implements SuspendFunction2 {
    /**
     * First argument slot, whose type varies by case: a ViewModelHolder in case 0, an Identifiable
     * in case 1, a String in cases 3 and 6, a ClickAction in case 7. A value of the wrong type for
     * the chosen case throws ClassCastException in invoke.
     */
    public final Object component;

    /**
     * Passed as the boolean argument to every case's target; in case 7 it is the first argument to
     * ClickableSurface.render.
     */
    public final boolean buttonPayload;

    /**
     * Second argument slot: an ArrayList in case 0, ChatColors in case 1, a UiModifier in case 2,
     * the entry List in case 7, a String in the default case.
     */
    public final Object triggerButtonSize;

    /**
     * Third argument slot, e.g. a DialogCallback in case 0, a PagerDragState in case 2, the
     * content Callback in case 7.
     */
    public final Object extraArg;

    /**
     * Selector for invoke's switch. Values 0 to 7 pick a case, and any other value falls to the
     * renderRatingItem branch.
     */
    public final int callback;

    /**
     * Fixes callback to 1, the chat message case, so the typed parameters match the casts that
     * case performs.
     */
    public ContentLambda(Identifiable component, ChatColors triggerButtonSize, ChatViewModel extraArg, boolean buttonPayload, int changed) {
        this.callback = 1;
        this.component = component;
        this.triggerButtonSize = triggerButtonSize;
        this.extraArg = extraArg;
        this.buttonPayload = buttonPayload;
    }

    /**
     * General form: the caller supplies callback and must pass values whose types match that
     * case's casts.
     */
    public ContentLambda(Object component, Object triggerButtonSize, boolean buttonPayload, Object extraArg, int changed, int callback) {
        this.callback = callback;
        this.component = component;
        this.triggerButtonSize = triggerButtonSize;
        this.buttonPayload = buttonPayload;
        this.extraArg = extraArg;
    }

    /**
     * Types the second and third slots as ClickAction, which matches the two ClickAction casts in
     * cases 3 and 4.
     */
    public ContentLambda(Object component, boolean buttonPayload, ClickAction triggerButtonSize, ClickAction extraArg, int changed, int callback) {
        this.callback = callback;
        this.component = component;
        this.buttonPayload = buttonPayload;
        this.triggerButtonSize = triggerButtonSize;
        this.extraArg = extraArg;
    }

    /**
     * Fixes callback to 7. The click action, entry list and content callback land in the slots
     * that case 7 reads back.
     */
    public ContentLambda(boolean buttonPayload, ClickAction component, List triggerButtonSize, Callback extraArg) {
        this.callback = 7;
        this.buttonPayload = buttonPayload;
        this.component = component;
        this.triggerButtonSize = triggerButtonSize;
        this.extraArg = extraArg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.callback) {
            // Each plain case first casts and dereferences changedArg, so a null or non-Integer
            // change mask throws before any rendering.
            case 0: {
                ViewModelHolder holder = (ViewModelHolder) this.component;
                ArrayList items = (ArrayList) this.triggerButtonSize;
                DialogCallback dialogCallback = (DialogCallback) this.extraArg;
                ComposeHandle composer = (ComposeHandle) composerArg;
                ((Integer) changedArg).getClass();
                int flags = ComposeUpdater.updateFlags(1);
                holder.PermissionRationale(items, this.buttonPayload, dialogCallback, composer, flags);
                break;
            }
            case 1: {
                Identifiable item = (Identifiable) this.component;
                ChatColors colors = (ChatColors) this.triggerButtonSize;
                ChatViewModel viewModel = (ChatViewModel) this.extraArg;
                ComposeHandle composer = (ComposeHandle) composerArg;
                ((Integer) changedArg).getClass();
                int flags = ComposeUpdater.updateFlags(1);
                FragmentUtils.renderMessage(item, colors, viewModel, this.buttonPayload, composer, flags);
                break;
            }
            case 2: {
                ChatViewModel viewModel = (ChatViewModel) this.component;
                UiModifier modifier = (UiModifier) this.triggerButtonSize;
                PagerDragState dragState = (PagerDragState) this.extraArg;
                ComposeHandle composer = (ComposeHandle) composerArg;
                ((Integer) changedArg).getClass();
                int flags = ComposeUpdater.updateFlags(49);
                FragmentUtils.renderMessageList(viewModel, modifier, this.buttonPayload, dragState, composer, flags);
                break;
            }
            case 3: {
                String label = (String) this.component;
                ClickAction firstAction = (ClickAction) this.triggerButtonSize;
                ClickAction secondAction = (ClickAction) this.extraArg;
                ComposeHandle composer = (ComposeHandle) composerArg;
                ((Integer) changedArg).getClass();
                int flags = ComposeUpdater.updateFlags(1);
                FutureConverter.renderActionRow(label, this.buttonPayload, firstAction, secondAction, composer, flags);
                break;
            }
            case 4: {
                ChatColors colors = (ChatColors) this.component;
                ClickAction firstAction = (ClickAction) this.triggerButtonSize;
                ClickAction secondAction = (ClickAction) this.extraArg;
                ComposeHandle composer = (ComposeHandle) composerArg;
                ((Integer) changedArg).getClass();
                int flags = ComposeUpdater.updateFlags(1);
                ChatMessageViews.renderActionPrompt(colors, this.buttonPayload, firstAction, secondAction, composer, flags);
                break;
            }
            case 5: {
                MediaScreenHandler handler = (MediaScreenHandler) this.component;
                VideoThumbnailItem thumbnail = (VideoThumbnailItem) this.triggerButtonSize;
                ClickAction action = (ClickAction) this.extraArg;
                ComposeHandle composer = (ComposeHandle) composerArg;
                ((Integer) changedArg).getClass();
                int flags = ComposeUpdater.updateFlags(1);
                handler.renderItemCard(thumbnail, this.buttonPayload, action, composer, flags);
                break;
            }
            case 6: {
                String title = (String) this.component;
                String subtitle = (String) this.triggerButtonSize;
                ClickAction action = (ClickAction) this.extraArg;
                ComposeHandle composer = (ComposeHandle) composerArg;
                ((Integer) changedArg).getClass();
                int flags = ComposeUpdater.updateFlags(1);
                ShareDialogsKt.showSwitchRow(title, subtitle, this.buttonPayload, action, composer, flags);
                break;
            }
            // Unlike the other cases, this one reads the change mask and may skip its work.
            case 7: {
                ClickAction onClick = (ClickAction) this.component;
                List entries = (List) this.triggerButtonSize;
                Callback content = (Callback) this.extraArg;
                ComposeHandle composer = (ComposeHandle) composerArg;
                int changed = (Integer) changedArg;
                // Bits 0 and 1 decide whether to compose. With changed 2, (2 & 3) == 2, so
                // shouldCompose is false and forceFlag is 0. With changed 3, shouldCompose is true
                // and forceFlag is 1. composerImpl.shouldRun gets both values, and its answer
                // picks rendering or skipGroup.
                boolean shouldCompose = (changed & 3) != 2;
                int forceFlag = changed & 1;
                // Requires the concrete ComposeHandleImpl; any other ComposeHandle throws
                // ClassCastException here.
                ComposeHandleImpl composerImpl = (ComposeHandleImpl) composer;
                if (composerImpl.shouldRun(forceFlag, shouldCompose)) {
                    // The surface background is the theme's current background color, with
                    // ColorDefaults.DEFAULT as the shape, applied on top of the empty modifier.
                    long color = ThemeController.getColorScheme().backgroundColor;
                    ColorSource shape = ColorDefaults.DEFAULT;
                    UiModifier modifier = BackgroundKt.background(ModifierCompanion.EMPTY, color, shape);
                    // The body wraps ScreenLambda(3, entries, content) in a Drawer, so the entries
                    // and content callback render inside the clickable surface.
                    Drawer body = DrawerFactory.create(-1925939744, new ScreenLambda(3, entries, content), composerImpl);
                    // buttonPayload and onClick lead the call; the modifier carries the
                    // background, and body supplies the inner content.
                    ClickableSurface.render(this.buttonPayload, onClick, modifier, 0L, null, null, null, 0L, 0.0F, 0.0F, null, body, composerImpl, 0, 2040);
                } else {
                    // When shouldRun returns false, skipGroup is called instead and nothing in
                    // this branch is built.
                    composerImpl.skipGroup();
                }
                return NoResult.INSTANCE;
            }
            // Any callback outside 0 to 7, including negatives, renders a rating item through
            // ComponentHolder.
            default: {
                ComponentHolder holder = (ComponentHolder) this.component;
                String title = (String) this.triggerButtonSize;
                ClickAction action = (ClickAction) this.extraArg;
                ComposeHandle composer = (ComposeHandle) composerArg;
                ((Integer) changedArg).getClass();
                int flags = ComposeUpdater.updateFlags(1);
                holder.renderRatingItem(title, this.buttonPayload, action, composer, flags);
            }
        }

        return NoResult.INSTANCE;
    }
}
