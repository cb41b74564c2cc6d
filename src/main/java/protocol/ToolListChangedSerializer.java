/*
 * Returns the SDK's serializer for ToolListChangedNotification, obtained through that type's
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolListChangedSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ToolListChangedNotification.Companion.serializer();
    }
}
