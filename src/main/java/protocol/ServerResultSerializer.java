/*
 * Returns the SDK's serializer for ServerResult, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ServerResultSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ServerResult.Companion.serializer();
    }
}
