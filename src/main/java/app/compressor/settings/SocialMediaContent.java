/*
 * Holds a social media mode row's data and callbacks and, on invoke, renders it through
 * ShareDialogsKt.SocialMediaModeItem with the composer from the first argument. Both switcher
 * branches make the same call, and objB is not read.
 */
package app.compressor.settings;

import app.core3.Unit;
import app.functions.Callback;
import app.functions.ClickAction;
import app.functions.SuspendFunction2;
import app.runtime.ComposeUpdater;
import app.runtime.Composer;

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode;

public final class SocialMediaContent implements SuspendFunction2 {
    public final boolean selected;
    public final String subtitle;
    public final SocialMediaMode mode;
    /**
     * onFirst and onSecond take the first and second Callback constructor arguments, in that
     * order.
     */
    public final Callback onFirst;
    public final Callback onSecond;
    public final ClickAction onSelect;
    public final int switcher;
    public final String title;

    public SocialMediaContent(final boolean selected, final ClickAction clickAction, final String title, final String subtitle, final SocialMediaMode mode, final Callback callback, final Callback callback2, final int flags, final int switcher) {
        this.switcher = switcher;
        this.selected = selected;
        this.onSelect = clickAction;
        this.title = title;
        this.subtitle = subtitle;
        this.mode = mode;
        this.onFirst = callback;
        this.onSecond = callback2;
    }

    @Override
    public final Object invoke(final Object objA, final Object objB) {
        switch (this.switcher) {
            case 0:
                // title and subtitle are both Strings, and onFirst and onSecond are both
                // Callbacks, so the argument order must match the callee exactly.
                ShareDialogsKt.SocialMediaModeItem(this.selected, this.onSelect, this.title, this.subtitle, this.mode, this.onFirst, this.onSecond, (Composer) objA, ComposeUpdater.updateChangedFlags(1));
                break;
            default:
                ShareDialogsKt.SocialMediaModeItem(this.selected, this.onSelect, this.title, this.subtitle, this.mode, this.onFirst, this.onSecond, (Composer) objA, ComposeUpdater.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
