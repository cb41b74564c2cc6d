/*
 * Returns the SDK's serializer for ProgressNotification, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ProgressNotificationSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ProgressNotification.Companion.serializer();
    }
}
