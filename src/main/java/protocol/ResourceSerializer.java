/*
 * Returns the SDK's serializer for Resource, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ResourceSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.Resource.Companion.serializer();
    }
}
