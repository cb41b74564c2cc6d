/*
 * Returns the SDK's serializer for EmbeddedResource, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class EmbeddedResourceSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.EmbeddedResource.Companion.serializer();
    }
}
