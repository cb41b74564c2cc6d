/*
 * Returns the SDK's serializer for ContentBlock, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ContentBlockSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ContentBlock.Companion.serializer();
    }
}
