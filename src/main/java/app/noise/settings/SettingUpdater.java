/*
 * Adapts a MediaScreenController to the two-argument invoke of xf.n_2. A fixed kind code picks
 * which controller render method runs. The first argument is passed through as the composer, and
 * each call returns mf.z_2.a.
 */
package app.noise.settings;

import app.ui.home.MediaScreenController;
import xf.n_2;

public final class SettingUpdater implements n_2 {
    /**
     * Values 0 through 8 each pick a named render method. Any other value, negative included,
     * falls through to renderSaveButtons.
     */
    public final int kind;
    public final MediaScreenController settings;

    /**
     * The controller is held by reference, so every invoke renders against its state at call time.
     */
    public SettingUpdater(MediaScreenController mediaScreenController, int i, int i2) {
        this.kind = i2;
        this.settings = mediaScreenController;
    }

    @Override
    // xf.n_2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        g0.n_2 composer = (g0.n_2) obj;
        ((Integer) obj2).getClass();
        Object unit = mf.z_2.a;
        // Every branch passes the same composer and g0.b_2.j(1) argument. The branches differ only
        // in which controller method runs.
        switch (kind) {
            case 0:
                this.settings.renderProcessingStatus(composer, g0.b_2.j(1));
                return unit;
            case 1:
                this.settings.renderEnjoyedSection(composer, g0.b_2.j(1));
                return unit;
            case 2:
                this.settings.renderDivider(composer, g0.b_2.j(1));
                return unit;
            case 3:
                this.settings.renderEnjoyedIcon(composer, g0.b_2.j(1));
                return unit;
            case 4:
                this.settings.renderBottomBar(composer, g0.b_2.j(1));
                return unit;
            case 5:
                this.settings.renderAdBanner(composer, g0.b_2.j(1));
                return unit;
            case 6:
                this.settings.renderAiMagicIcon(composer, g0.b_2.j(1));
                return unit;
            case 7:
                this.settings.renderProcessingStatus(composer, g0.b_2.j(1));
                return unit;
            case 8:
                this.settings.renderBalanceInfo(composer, g0.b_2.j(1));
                return unit;
            default:
                this.settings.renderSaveButtons(composer, g0.b_2.j(1));
                return unit;
        }
    }
}
