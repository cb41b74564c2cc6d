/*
 * Returns the SDK's serializer for ServerRequest, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ServerRequestSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ServerRequest.Companion.serializer();
    }
}
