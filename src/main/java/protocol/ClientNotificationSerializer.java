package protocol;

import kotlinx.serialization.KSerializer;

public final class ClientNotificationSerializer {
    public static final ClientNotificationSerializer instance = new ClientNotificationSerializer();

    /**
     * Returns the same custom serializer that ServerNotification names in its annotation.
     */
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ServerNotificationPolymorphicSerializer.INSTANCE;
    }
}
