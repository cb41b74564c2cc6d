package app.compressor.settings;

import app.core3.Unit;
import app.functions.Callback;
import app.functions.ClickAction;

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode;

/**
 * Picks a social media mode: spider 0 selects SLOWER, and any other value selects FASTER.
 */
public final class ModeSelectAction implements ClickAction {
    public final Callback onSelect;
    public final int spider;

    public ModeSelectAction(final int spider, final Callback onSelect) {
        this.spider = spider;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        switch (this.spider) {
            case 0:
                this.onSelect.invoke(SocialMediaMode.SLOWER);
                break;
            default:
                this.onSelect.invoke(SocialMediaMode.FASTER);
                break;
        }
        return Unit.INSTANCE;
    }
}
