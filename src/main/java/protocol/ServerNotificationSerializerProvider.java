/*
 * Exposes the MCP SDK's polymorphic server-notification serializer through one shared instance,
 * for callers that ask an object for its serializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ServerNotificationSerializerProvider {
    public static final ServerNotificationSerializerProvider instance = new ServerNotificationSerializerProvider();

    /**
     * Returns the same custom serializer that ServerNotification names in its annotation.
     */
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ServerNotificationPolymorphicSerializer.INSTANCE;
    }
}
