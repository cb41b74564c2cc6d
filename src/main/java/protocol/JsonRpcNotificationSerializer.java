/*
 * Returns the SDK's serializer for JSONRPCNotification, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class JsonRpcNotificationSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.JSONRPCNotification.Companion.serializer();
    }
}
