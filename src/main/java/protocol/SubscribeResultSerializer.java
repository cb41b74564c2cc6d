/*
 * Returns the shared SubscribeResultGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class SubscribeResultSerializer {
    public final KSerializer serializer() {
        return SubscribeResultGeneratedSerializer.INSTANCE;
    }
}
