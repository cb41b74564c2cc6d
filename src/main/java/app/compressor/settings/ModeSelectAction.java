/*
 * Passes a fixed SocialMediaMode to onSelect and returns Unit. Spider 0 gives SLOWER, and any
 * other value gives FASTER.
 */
package app.compressor.settings;

import app.core3.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode;

public final class ModeSelectAction implements Function0 {
    public final Function1 onSelect;
    public final int spider;

    public ModeSelectAction(final int spider, final Function1 onSelect) {
        this.spider = spider;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        switch (this.spider) {
            case 0:
                this.onSelect.invoke(SocialMediaMode.SLOWER);
                break;
            // Every nonzero spider, such as 1 or -3, selects FASTER.
            default:
                this.onSelect.invoke(SocialMediaMode.FASTER);
                break;
        }
        return Unit.INSTANCE;
    }
}
