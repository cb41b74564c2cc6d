/*
 * Returns the SDK's serializer for ResourceTemplate, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ResourceTemplateSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ResourceTemplate.Companion.serializer();
    }
}
