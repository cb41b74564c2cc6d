/*
 * Returns the SDK's serializer for CreateMessageRequest, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class CreateMessageSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.CreateMessageRequest.Companion.serializer();
    }
}
