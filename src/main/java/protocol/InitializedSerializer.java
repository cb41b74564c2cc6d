/*
 * Returns the SDK's serializer for InitializedNotification, obtained through that type's
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class InitializedSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.InitializedNotification.Companion.serializer();
    }
}
