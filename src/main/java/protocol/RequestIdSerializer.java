/*
 * Singleton that serves as the Companion of MethodName; its serializer() returns the SDK's
 * MethodSerializer object.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class RequestIdSerializer {
    public static final RequestIdSerializer instance = new RequestIdSerializer();

    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.MethodSerializer.INSTANCE;
    }
}
