/*
 * Serializable interface bound to the SDK's ServerNotificationPolymorphicSerializer, with the
 * ServerNotificationSerializerProvider singleton as its Companion.
 */
package protocol;

import kotlinx.serialization.Serializable;

@Serializable(
   with = io.modelcontextprotocol.kotlin.sdk.types.ServerNotificationPolymorphicSerializer.class
)
public interface ServerNotification {
    ServerNotificationSerializerProvider Companion = ServerNotificationSerializerProvider.instance;
}
