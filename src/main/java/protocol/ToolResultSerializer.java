/*
 * Returns the shared ToolResultGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolResultSerializer {
    public final KSerializer serializer() {
        return ToolResultGeneratedSerializer.INSTANCE;
    }
}
