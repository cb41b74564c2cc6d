/*
 * Returns the SDK's serializer for LoggingMessageNotification, obtained through that type's
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class LoggingMessageSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.LoggingMessageNotification.Companion.serializer();
    }
}
