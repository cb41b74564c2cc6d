package app.billing;

import androidx.compose.foundation.layout.c_2;

import app.filter.o_2;
import app.filter.r;

public final class ModifierFactory {
    /**
     * Modifier filling the full available width (fraction 1.0).
     */
    public static r fillWidth() {
        return c_2.e(o_2.e, 1.0f);
    }
}
