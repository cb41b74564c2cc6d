/*
 * Adapts a ComposeIconHolder to the two-argument invoke of xf.n_2. It runs one of the holder's
 * draw, render or show methods chosen by kind, with the first argument as the composer. Each call
 * returns mf.z_2.a.
 */
package app.noise.settings;

import app.conversion.ComposeIconHolder;
import xf.n_2;

public final class ToggleSettingUpdater implements n_2 {
    /**
     * Values 0 through 3 each select a distinct method, and both 4 and 5 select renderPreview. Any
     * other value selects renderPanel.
     */
    public final int kind;
    public final ComposeIconHolder settings;

    public ToggleSettingUpdater(ComposeIconHolder composeIconHolder, int i, int i2) {
        this.kind = i2;
        this.settings = composeIconHolder;
    }

    @Override
    // xf.n_2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        g0.n_2 composer = (g0.n_2) obj;
        ((Integer) obj2).getClass();
        Object unit = mf.z_2.a;
        switch (kind) {
            case 0:
                this.settings.renderPreviewModes(composer, g0.b_2.j(1));
                return unit;
            case 1:
                this.settings.showFooter(composer, g0.b_2.j(1));
                return unit;
            case 2:
                this.settings.renderControls(composer, g0.b_2.j(1));
                return unit;
            case 3:
                this.settings.drawPreview(composer, g0.b_2.j(1));
                return unit;
            case 4:
                this.settings.renderPreview(composer, g0.b_2.j(1));
                return unit;
            case 5:
                this.settings.renderPreview(composer, g0.b_2.j(1));
                return unit;
            default:
                this.settings.renderPanel(composer, g0.b_2.j(1));
                return unit;
        }
    }
}
