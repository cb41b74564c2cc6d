/*
 * Fixed Compose State whose getValue returns the stored boolean, boxed.
 */
package text.paint;

import androidx.compose.runtime.State;

public final class BooleanState implements State {
    public final boolean value;

    public BooleanState(final boolean value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
