/*
 * Returns the shared ListResourcesGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ListResourcesSerializer {
    public final KSerializer serializer() {
        return ListResourcesGeneratedSerializer.INSTANCE;
    }
}
