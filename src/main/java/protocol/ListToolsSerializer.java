/*
 * Returns the shared ListToolsGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ListToolsSerializer {
    public final KSerializer serializer() {
        return ListToolsGeneratedSerializer.INSTANCE;
    }
}
