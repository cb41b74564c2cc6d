/*
 * Returns the SDK's serializer for BlobResourceContents, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class BlobResourceSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.BlobResourceContents.Companion.serializer();
    }
}
