/*
 * Returns the SDK's serializer for ResourceLink, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ResourceLinkSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ResourceLink.Companion.serializer();
    }
}
