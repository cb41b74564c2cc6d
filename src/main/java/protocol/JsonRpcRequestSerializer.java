/*
 * Returns the SDK's serializer for JSONRPCRequest, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class JsonRpcRequestSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.JSONRPCRequest.Companion.serializer();
    }
}
