/*
 * Returns the SDK's serializer for CompleteRequest, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class CompleteRequestSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.CompleteRequest.Companion.serializer();
    }
}
