/*
 * Returns the shared SchemaTypeGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class SchemaTypeSerializer {
    public final KSerializer serializer() {
        return SchemaTypeGeneratedSerializer.INSTANCE;
    }
}
