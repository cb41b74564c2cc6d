/*
 * Returns the shared ContentSchemaGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ContentSchemaSerializer {
    public final KSerializer serializer() {
        return ContentSchemaGeneratedSerializer.INSTANCE;
    }
}
