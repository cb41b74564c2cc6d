/*
 * Returns the shared TypeGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class TypeSerializer {
    public final KSerializer serializer() {
        return TypeGeneratedSerializer.INSTANCE;
    }
}
