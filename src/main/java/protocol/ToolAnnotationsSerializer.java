/*
 * Returns the SDK's serializer for ToolAnnotations, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolAnnotationsSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ToolAnnotations.Companion.serializer();
    }
}
