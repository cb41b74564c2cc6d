/*
 * Returns the SDK's serializer for TaskStatusNotification, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class TaskStatusNotificationSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.TaskStatusNotification.Companion.serializer();
    }
}
