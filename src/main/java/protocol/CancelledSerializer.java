/*
 * Returns the SDK's serializer for CancelledNotification, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class CancelledSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.CancelledNotification.Companion.serializer();
    }
}
