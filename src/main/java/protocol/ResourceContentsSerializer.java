/*
 * Returns the SDK's serializer for ResourceContents, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ResourceContentsSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ResourceContents.Companion.serializer();
    }
}
