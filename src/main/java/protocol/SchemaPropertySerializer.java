/*
 * Returns the shared SchemaPropertyGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class SchemaPropertySerializer {
    public final KSerializer serializer() {
        return SchemaPropertyGeneratedSerializer.INSTANCE;
    }
}
