/*
 * Returns the SDK's serializer for JSONRPCError, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class JsonRpcErrorSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.JSONRPCError.Companion.serializer();
    }
}
