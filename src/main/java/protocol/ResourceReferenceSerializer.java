/*
 * Returns the SDK's serializer for ResourceTemplateReference, obtained through that type's
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ResourceReferenceSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ResourceTemplateReference.Companion.serializer();
    }
}
