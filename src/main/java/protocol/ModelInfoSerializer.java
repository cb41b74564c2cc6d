/*
 * Returns the shared ModelInfoGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ModelInfoSerializer {
    public final KSerializer serializer() {
        return ModelInfoGeneratedSerializer.INSTANCE;
    }
}
