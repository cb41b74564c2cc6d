/*
 * Packages one composable call as a two-argument function. Up to four objects and an int of flags
 * are fixed at construction. invoke(composer, changed) picks a target by kind, casts the held
 * objects to the types that target takes, and calls it with the composer and a flags value built
 * from flags. The changed argument is only unboxed as an Integer; its value is not read. Each case
 * reads the slots in its own order and types, so a caller must fill first to fourth to match the
 * kind it sets, and every branch returns Unit.INSTANCE.
 */
package app.compose.lambdas2;

import app.binding.ViewBinder;

import app.compose.lambdas.ComposeContent;

import app.ui.home.MediaScreenController;

import imageloader.ImageLoaderViewModel;

import app.chat.ui.ActiveJobUi;
import chat.ChatColors;
import app.chat.ui.ChatMessageRenderer;
import app.chat.ui.FileGroupMessage;

import app.homescreen.PagerController;

import app.ui.components.MediaComponentFactory;

import app.actions2.DialogComposables;
import app.conversion.ComposeIconHolder;
import app.overlay.ComponentHolder;
import app.ui.state.ProcessingLogger;
import app.processing5.Metadata2;

import layout.ImageScale;

import app.matrix.ColorFilterWrapper;

import app.tasks4.ColorScheme;
import app.tasks4.PlaybackHolder;
import theme.ThemeComposables;
import theme.ThemeShapes;
import theme.ThemeTypography;

import app.core3.Unit;

import app.filter.Modifier;

import app.holder.MultiTypeHolder;

import dialogs.DialogCallback;

import processing.PermissionHandler;

import com.draranor.mediaPicker.data.enums.MediaType;
import com.valronia.video_compressor.iva.presentation.chat.ProgressTerminal;
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage;

import navdrawer.FetchStringCoroutine;

import runtime.Composer;
import runtime.ComposeUpdater;

import java.util.ArrayList;

import drawer.Drawer;

import navigation.NavigationHost;

import functions.Callback;
import functions.ClickAction;
import functions.Function2;

public final class ComposeLambda implements Function2 {
    // Selects which composable call invoke() forwards to
    public final int kind;
    /**
     * first to fourth hold the target's arguments, or for some kinds its receiver in first; their
     * types differ per kind and are only checked by the casts in invoke.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Passed into each call as the changed flags with bit 0 set; kinds 8 and 13 instead pass it
     * unchanged as a separate last argument.
     */
    public final int flags;

    /**
     * The leading int is discarded; flags and kind come before the four objects here and after
     * them in the next constructor.
     */
    public ComposeLambda(int ignored, int flags, int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    public ComposeLambda(Object first, Object second, Object third, Object fourth, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * Fixes kind 9, whose case passes the four values in this same order to DrawerContent.
     */
    public ComposeLambda(NavigationHost navigationHost, Drawer drawer, PlaybackHolder playbackHolder, Drawer drawer2, int flags) {
        this.kind = 9;
        this.first = navigationHost;
        this.second = drawer;
        this.third = playbackHolder;
        this.fourth = drawer2;
        this.flags = flags;
    }

    /**
     * composer must cast to Composer and changed must be a non-null Integer, or a cast or the
     * unboxing throws before the target runs.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Object first = this.first;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        // Casts accept null, so a null slot reaches the target unchanged; a non-null object of the
        // wrong type throws ClassCastException at its cast.
        switch (kind) {
            case 0:
                ViewBinder viewBinder = (ViewBinder) first;
                DialogCallback dialogCallback = (DialogCallback) second;
                ArrayList arrayList = (ArrayList) third;
                ClickAction clickAction = (ClickAction) fourth;
                ((Integer) changed).intValue();
                // Bit 0 is set before updateChangedFlags: flags 4 becomes 5, while 5 stays 5.
                // Cases 0 to 7, 9 to 12, 14 and 15 build the value this way.
                viewBinder.PermissionPrompt(dialogCallback, arrayList, clickAction, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            case 1:
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder) first;
                PermissionHandler permissionHandler = (PermissionHandler) second;
                ArrayList arrayList2 = (ArrayList) third;
                ClickAction clickAction2 = (ClickAction) fourth;
                ((Integer) changed).intValue();
                multiTypeHolder.RequestPermissions(permissionHandler, arrayList2, clickAction2, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            case 2:
                ActiveJobUi activeJobUi = (ActiveJobUi) first;
                ProgressTerminal progressTerminal = (ProgressTerminal) second;
                ChatColors chatColors = (ChatColors) third;
                ClickAction clickAction3 = (ClickAction) fourth;
                ((Integer) changed).intValue();
                ChatMessageRenderer.renderProgressMessage(activeJobUi, progressTerminal, chatColors, clickAction3, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            case 3:
                FileGroupMessage fileGroupMessage = (FileGroupMessage) first;
                ChatColors chatColors2 = (ChatColors) second;
                Callback callback = (Callback) third;
                Callback callback2 = (Callback) fourth;
                ((Integer) changed).intValue();
                ChatMessageRenderer.renderMediaList(fileGroupMessage, chatColors2, callback, callback2, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            // Kinds 4 and 5 make the same call: first is the receiver, second and third are the
            // two strings in that order, and fourth is the click action.
            case 4:
                ((Integer) changed).intValue();
                ((ComposeIconHolder) first).renderIconButton((String) second, (String) third, (ClickAction) fourth, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            case 5:
                ((Integer) changed).intValue();
                ((ComposeIconHolder) first).renderIconButton((String) second, (String) third, (ClickAction) fourth, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            // Kind 6 and kind 10 take the same stage, string and PagerController arguments but
            // call different receivers.
            case 6:
                ((Integer) changed).intValue();
                ((ComposeContent) first).renderPagerTab((HomeScreenPagerStage) second, (String) third, (PagerController) fourth, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            // This target takes its arguments in a different order: flags value, composer, then
            // third as the String and second as the Modifier, so for kind 7 the Modifier belongs
            // in second.
            case 7:
                ((Integer) changed).intValue();
                ((DialogComposables) first).ActionButton(ComposeUpdater.updateChangedFlags(this.flags | 1), (Composer) composer, (String) third, (Modifier) second, (ClickAction) fourth);
                break;
            case 8:
                ((Integer) changed).intValue();
                // The changed flags here come from the constant 3072 | 1, which is 3073, not from
                // flags; flags is passed separately as the last argument.
                ThemeComposables.ApplyTheme((ColorScheme) first, (ThemeShapes) second, (ThemeTypography) third, (Drawer) fourth, (Composer) composer, ComposeUpdater.updateChangedFlags(3072 | 1), this.flags);
                break;
            case 9:
                NavigationHost navigationHost = (NavigationHost) first;
                Drawer drawer = (Drawer) second;
                PlaybackHolder playbackHolder = (PlaybackHolder) third;
                Drawer drawer2 = (Drawer) fourth;
                ((Integer) changed).intValue();
                FetchStringCoroutine.DrawerContent(navigationHost, drawer, playbackHolder, drawer2, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            case 10:
                ProcessingLogger processingLogger = (ProcessingLogger) first;
                HomeScreenPagerStage homeScreenPagerStage = (HomeScreenPagerStage) second;
                String str = (String) third;
                PagerController pagerController2 = (PagerController) fourth;
                ((Integer) changed).intValue();
                processingLogger.PagerTab(homeScreenPagerStage, str, pagerController2, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            // Kinds 11, 14 and 15 share one slot layout: a receiver in first, then a String, a
            // MediaType and a String.
            case 11:
                ((Integer) changed).intValue();
                ((MediaScreenController) first).renderThumbnailImage((String) second, (MediaType) third, (String) fourth, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            case 12:
                MediaComponentFactory mediaComponentFactory = (MediaComponentFactory) first;
                ImageLoaderViewModel imageLoaderViewModel2 = (ImageLoaderViewModel) second;
                Modifier modifier = (Modifier) third;
                ImageScale imageScale = (ImageScale) fourth;
                ((Integer) changed).intValue();
                mediaComponentFactory.drawPainter(imageLoaderViewModel2, modifier, imageScale, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            case 13:
                MediaComponentFactory mediaComponentFactory2 = (MediaComponentFactory) first;
                String str2 = (String) second;
                Modifier modifier2 = (Modifier) third;
                ColorFilterWrapper colorFilterWrapper = (ColorFilterWrapper) fourth;
                ((Integer) changed).intValue();
                // As in kind 8, the changed flags come from a constant (7 | 1, which stays 7), and
                // flags goes in as the final argument.
                mediaComponentFactory2.drawDrawableResource(str2, modifier2, colorFilterWrapper, (Composer) composer, ComposeUpdater.updateChangedFlags(7 | 1), this.flags);
                break;
            case 14:
                ((Integer) changed).intValue();
                ((Metadata2) first).showMetadata((String) second, (MediaType) third, (String) fourth, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            case 15:
                ((Integer) changed).intValue();
                ((ComponentHolder) first).showMediaThumbnail((String) second, (MediaType) third, (String) fourth, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            // Any kind not matched above, negative values included, lands here with first cast to
            // Drawer.
            default:
                Drawer drawer3 = (Drawer) first;
                ((Integer) changed).intValue();
                Object secondValue = this.second;
                Object fourthValue = this.fourth;
                // Here bit 0 is set after updateChangedFlags, not before: with flags 4 this passes
                // updateChangedFlags(4) | 1, where the other cases would pass
                // updateChangedFlags(5). second, third and fourth go through uncast.
                drawer3.showDrawer(secondValue, this.third, fourthValue, (Composer) composer, ComposeUpdater.updateChangedFlags(this.flags) | 1);
                break;
        }
        return Unit.INSTANCE;
    }
}
