package app.functions;

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.views.BannerAdPosition;

/**
 * Two-argument callback that draws the banner ad at a fixed position; the index argument is
 * accepted but not stored.
 */
public final class BannerPositionAction implements xf.n_2 {
    public final int mode;
    public final BannerAdPosition position;

    public BannerPositionAction(BannerAdPosition position, int index, int mode) {
        this.mode = mode;
        this.position = position;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        int mode = this.mode;
        g0.n_2 composer = (g0.n_2) o1;
        ((Integer) o2).getClass();
        // Both branches make the same call, so mode does not change the result.
        switch (mode) {
            case 0:
                {
                    int changed = g0.b_2.j(7);
                    BannerAdHost.showBannerAd(position, s0.o_2.e, composer, changed);
                    break;
                }
            default:
                {
                    int changed = g0.b_2.j(7);
                    BannerAdHost.showBannerAd(position, s0.o_2.e, composer, changed);
                    break;
                }
        }
        return mf.z_2.a;
    }
}
