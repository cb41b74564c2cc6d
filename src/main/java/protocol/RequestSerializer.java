/*
 * Singleton that serves as the Companion of Request; its serializer() returns the SDK's
 * RequestPolymorphicSerializer object, the same one named in Request's annotation.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class RequestSerializer {
    public static final RequestSerializer instance = new RequestSerializer();

    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.RequestPolymorphicSerializer.INSTANCE;
    }
}
