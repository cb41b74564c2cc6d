/*
 * Shared singleton that serves as the Companion of protocol.ClientRequest; its serializer()
 * returns the serializer from the SDK ClientRequest's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ClientRequestSerializer {
    public static final ClientRequestSerializer instance = new ClientRequestSerializer();

    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ClientRequest.Companion.serializer();
    }
}
