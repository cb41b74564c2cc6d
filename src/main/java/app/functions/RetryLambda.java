package app.functions;

import app.compressor.ProfileScreenUiState;

/**
 * Recomposition lambda that re-invokes one of the profile screen's content sections.
 */
public final class RetryLambda implements xf.n_2 {
    public final int kind;
    public final ProfileSettingsScreen owner;
    public final ProfileScreenUiState model;
    public final int flags;
    public RetryLambda(ProfileSettingsScreen owner, ProfileScreenUiState model, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.model = model;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        int kind = this.kind;
        final g0.n_2 currentComposer = (g0.n_2) composer;
        ((Integer) value).intValue();
        switch (kind) {
            case 0: {
                // Setting bit 0 of the stored flags forces the section to recompose.
                owner.ProfileContent(model, currentComposer, g0.b_2.j(flags | 1));
                break;
            }
            // Every kind except 0 renders the settings section.
            default: {
                owner.SettingsContent(model, currentComposer, g0.b_2.j(flags | 1));
                break;
            }
        }
        return mf.z_2.a;
    }

}
