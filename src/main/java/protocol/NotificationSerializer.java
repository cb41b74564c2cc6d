/*
 * Returns the SDK's serializer for Notification, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class NotificationSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.Notification.Companion.serializer();
    }
}
