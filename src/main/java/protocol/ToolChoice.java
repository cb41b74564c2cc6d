/*
 * Immutable value that holds an optional SDK ToolChoice.Mode, built from a presence mask during
 * deserialization. Equality, hashing and text all depend only on the mode. Its Companion returns
 * the serializer of the SDK's own ToolChoice.
 */
package protocol;

import io.modelcontextprotocol.kotlin.sdk.types.ToolChoice.Mode;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.Serializable;

@Serializable
public final class ToolChoice {
    public final Mode mode;
    public static final ToolChoiceCompanion Companion = new ToolChoiceCompanion();
    public static final Lazy[] childSerializers = new Lazy[]{we.j_2.H(LazyThreadSafetyMode.PUBLICATION, new ChildSerializersFactory(19))};

    public ToolChoice(int seenMask, Mode mode) {
        // The mode is optional and stays null when it was not present.
        if ((seenMask & 1) == 0) {
            this.mode = null;
            return;
        }
        this.mode = mode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ToolChoice)) {
            return false;
        }
        ToolChoice other = (ToolChoice) o;
        // Modes are compared by reference, so two instances without a mode are equal.
        return mode == other.mode;
    }

    @Override
    public final int hashCode() {
        Mode mode = this.mode;
        // A missing mode hashes to 0, which matches equals treating two null modes as equal.
        if (mode == null) {
            return 0;
        }
        return mode.hashCode();
    }

    @Override
    public final String toString() {
        return "ToolChoice(mode=" + mode + ")";
    }
}
