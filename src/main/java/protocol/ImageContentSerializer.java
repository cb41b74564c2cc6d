/*
 * Returns the SDK's serializer for ImageContent, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ImageContentSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ImageContent.Companion.serializer();
    }
}
