/*
 * Adapts a MediaScreenController to the two-argument invoke of xf.n_2. It runs one of three
 * message renderers, chosen by kind, and passes the stored key along with the composer.
 */
package app.noise.settings;

import app.ui.home.MediaScreenController;
import xf.n_2;

public final class StringSettingUpdater implements n_2 {
    /**
     * 0 picks renderMessageText and 1 picks renderMessageSecond. Every other value picks
     * renderMessageFirst.
     */
    public final int kind;
    public final MediaScreenController settings;
    /**
     * This key is fixed at construction and given as the first argument to whichever renderer
     * runs.
     */
    public final String key;

    public StringSettingUpdater(MediaScreenController mediaScreenController, String str, int i, int i2) {
        this.kind = i2;
        this.settings = mediaScreenController;
        this.key = str;
    }

    @Override
    // xf.n_2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        g0.n_2 composer = (g0.n_2) obj;
        ((Integer) obj2).getClass();
        Object unit = mf.z_2.a;
        switch (i) {
            case 0:
                this.settings.renderMessageText(this.key, composer, g0.b_2.j(1));
                return unit;
            case 1:
                this.settings.renderMessageSecond(this.key, composer, g0.b_2.j(1));
                return unit;
            default:
                this.settings.renderMessageFirst(this.key, composer, g0.b_2.j(1));
                return unit;
        }
    }
}
