/*
 * Composable lambda object that renders a banner ad when Compose invokes it with a Composer and an
 * integer. It passes the stored BannerAdPosition and a default Modifier to
 * BannerAdHost.showBannerAd, then returns Unit.
 */
package app.functions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.views.BannerAdPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BannerPositionAction implements Function2 {
    /**
     * mode selects the switch branch in invoke, but both branches make the same showBannerAd call,
     * so every mode renders the same way.
     */
    public final int mode;
    public final BannerAdPosition position;

    public BannerPositionAction(BannerAdPosition position, int index, int mode) {
        this.mode = mode;
        this.position = position;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        int mode = this.mode;
        // The second argument must be a non-null Integer, or the cast and getClass call throw; its
        // value is not read otherwise.
        Composer composer = (Composer) o1;
        ((Integer) o2).getClass();
        switch (mode) {
            case 0:
                {
                    // The changed flags come from the constant 7, not from the integer argument.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(7);
                    BannerAdHost.INSTANCE.showBannerAd(position, Modifier.Companion, composer, changed);
                    break;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(7);
                    BannerAdHost.INSTANCE.showBannerAd(position, Modifier.Companion, composer, changed);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
