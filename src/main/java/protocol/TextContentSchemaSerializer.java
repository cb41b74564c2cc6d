/*
 * Returns the shared TextContentSchemaGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class TextContentSchemaSerializer {
    public final KSerializer serializer() {
        return TextContentSchemaGeneratedSerializer.INSTANCE;
    }
}
