package app.screens3;

import g0.k0_2;
import g0.n_2;
import g0.r;

import app.mediapicker.PickerFlagsHolder;

import app.compose.lambda.SwitchedLambda;

public final class AboutScreen implements z4.a_2 {

    public AboutScreen() {
        super();
    }

    @Override
    public String getKey() {
        // This key is also what gets passed to PickerFlagsHolder when the screen is drawn.
        return "AboutScreen";
    }

    @Override
    public final void o(n_2 composer, int i2) {
        r composerImpl = (r) composer;
        composerImpl.Z(-866184957);
        // Sets 4 when g reports a change for this, otherwise 2. The caller's bits in i2 are ORed
        // in.
        int flags = (composerImpl.g(this) ? 4 : 2) | i2;
        // Draws only when O returns true. Otherwise R is called and nothing is drawn.
        if (composerImpl.O(flags & 1, (flags & 3) != 2)) {
            new PickerFlagsHolder(getKey()).drawScreen(composerImpl, 0);
        } else {
            composerImpl.R();
        }
        k0_2 scope = composerImpl.s();
        if (scope != null) {
            // When s() returns a scope, it gets a SwitchedLambda built from this, the original i2
            // and 10. A null scope means nothing is stored.
            scope.d = new SwitchedLambda(this, i2, 10);
        }
    }
}
