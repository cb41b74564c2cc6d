/*
 * Returns the shared CursorGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class CursorSerializer {
    public final KSerializer serializer() {
        return CursorGeneratedSerializer.INSTANCE;
    }
}
