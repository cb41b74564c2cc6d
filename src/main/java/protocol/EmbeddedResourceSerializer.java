package protocol;

import kotlinx.serialization.KSerializer;

public final class EmbeddedResourceSerializer {
    /**
     * Returns the shared serializer for embedded resources.
     */
    public final KSerializer serializer() {
        return EmbeddedResourceGeneratedSerializer.INSTANCE;
    }
}
