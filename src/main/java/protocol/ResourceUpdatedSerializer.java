/*
 * Returns the SDK's serializer for ResourceUpdatedNotification, obtained through that type's
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ResourceUpdatedSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ResourceUpdatedNotification.Companion.serializer();
    }
}
