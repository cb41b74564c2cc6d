/*
 * Returns the shared ResourceSubscribeGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ResourceSubscribeSerializer {
    public final KSerializer serializer() {
        return ResourceSubscribeGeneratedSerializer.INSTANCE;
    }
}
