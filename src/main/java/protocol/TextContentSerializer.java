/*
 * Returns the SDK's serializer for TextContent, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class TextContentSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.TextContent.Companion.serializer();
    }
}
