/*
 * Returns the SDK's serializer for ToolResultContent, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolResultContentSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ToolResultContent.Companion.serializer();
    }
}
