package app.functions;

import app.compressor.SocialMediaSettingsState;
import app.compressor.StandardSettingsState;

import app.screens2.MediaScreenHandler;

/**
 * Two-argument callback that renders either the standard summary or the social media section,
 * depending on kind.
 */
public final class ProfileItemAction implements xf.n_2 {
    public final int kind;
    public final MediaScreenHandler presenter;
    public final boolean enabled;
    public final boolean selected;
    /**
     * The declared type is Object because it holds a different state type per kind.
     */
    public final Object target;

    public ProfileItemAction(MediaScreenHandler presenter, boolean enabled, boolean selected, Object target, int index, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.enabled = enabled;
        this.selected = selected;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        switch (kind) {
            case 0:
                {
                    // Kind 0 requires a StandardSettingsState target; any other type fails with a
                    // ClassCastException.
                    StandardSettingsState target = (StandardSettingsState) this.target;
                    g0.n_2 composer = (g0.n_2) o1;
                    ((Integer) o2).getClass();
                    int changed = g0.b_2.j(1);
                    presenter.renderSummarySection(enabled, selected, target, composer, changed);
                    break;
                }
            default:
                {
                    // Every other kind requires a SocialMediaSettingsState target, or the cast
                    // fails.
                    SocialMediaSettingsState target = (SocialMediaSettingsState) this.target;
                    g0.n_2 composer = (g0.n_2) o1;
                    ((Integer) o2).getClass();
                    int changed = g0.b_2.j(1);
                    presenter.renderTitledSection(enabled, selected, target, composer, changed);
                    break;
                }
        }
        return mf.z_2.a;
    }
}
