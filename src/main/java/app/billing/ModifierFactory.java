/*
 * Supplies a Compose modifier that fills the full available width, using fraction 1.0.
 */
package app.billing;

import androidx.compose.foundation.layout.SizeKt;

import androidx.compose.ui.Modifier;

public final class ModifierFactory {
    public static Modifier fillWidth() {
        return SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
    }
}
