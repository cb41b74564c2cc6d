/*
 * Returns the SDK's serializer for SubscribeRequest, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class SubscribeSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.SubscribeRequest.Companion.serializer();
    }
}
