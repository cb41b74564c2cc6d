/*
 * Returns the SDK's serializer for ServerCapabilities, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ServerCapabilitiesSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ServerCapabilities.Companion.serializer();
    }
}
