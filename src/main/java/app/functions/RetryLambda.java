/*
 * Replays one section of the profile screen on recomposition. Kind 0 calls ProfileContent and
 * every other kind calls SettingsContent, both with the captured owner and model and the composer
 * given to invoke.
 */
package app.functions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.compressor.ProfileScreenUiState;

/**
 * Recomposition lambda that re-invokes one of the profile screen's content sections.
 */
public final class RetryLambda implements Function2 {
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
        final Composer currentComposer = (Composer) composer;
        ((Integer) value).intValue();
        switch (kind) {
            case 0: {
                // Bit 1 is set before updateChangedFlags on every replay, so stored flags of 6 go
                // in as 7.
                owner.ProfileContent(model, currentComposer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            }
            default: {
                owner.SettingsContent(model, currentComposer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }

}
