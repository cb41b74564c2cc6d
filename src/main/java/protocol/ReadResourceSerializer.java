/*
 * Returns the SDK's serializer for ReadResourceRequest, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ReadResourceSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ReadResourceRequest.Companion.serializer();
    }
}
