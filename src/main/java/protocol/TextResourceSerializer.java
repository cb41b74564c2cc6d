/*
 * Returns the SDK's serializer for TextResourceContents, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class TextResourceSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.TextResourceContents.Companion.serializer();
    }
}
