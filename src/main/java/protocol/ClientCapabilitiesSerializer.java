/*
 * Returns the SDK's serializer for ClientCapabilities, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ClientCapabilitiesSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ClientCapabilities.Companion.serializer();
    }
}
