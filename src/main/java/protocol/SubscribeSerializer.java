package protocol;

import kotlinx.serialization.KSerializer;

public final class SubscribeSerializer {
    /**
     * Returns the shared serializer for subscribe messages.
     */
    public final KSerializer serializer() {
        return SubscribeGeneratedSerializer.INSTANCE;
    }
}
