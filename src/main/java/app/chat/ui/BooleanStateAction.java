package app.chat.ui;

import ads.BannerAdController;

/**
 * Every mode reads the current boolean from the state and hands it to the callback, so mode does
 * not change behaviour.
 */
public final class BooleanStateAction implements xf.a_2 {
    public final int mode;
    public final xf.k callback;
    public final g0.Y_2 state;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Boolean bl = BannerAdController.getBooleanValue(this.state);
                this.callback.invoke(bl);
                break;
            case 1:
                bl = BannerAdController.getBooleanValue(this.state);
                this.callback.invoke(bl);
                break;
            default:
                bl = BannerAdController.getBooleanValue(this.state);
                this.callback.invoke(bl);
                break;
        }
        return mf.z_2.a;
    }

    public BooleanStateAction(xf.k callback, g0.Y_2 state, int i) {
        this.mode = i;
        this.callback = callback;
        this.state = state;
    }
}
