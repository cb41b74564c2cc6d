/*
 * Returns the SDK's serializer for JSONRPCResponse, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class JsonRpcResponseSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.JSONRPCResponse.Companion.serializer();
    }
}
