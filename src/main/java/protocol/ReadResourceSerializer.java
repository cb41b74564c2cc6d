package protocol;

import kotlinx.serialization.KSerializer;

public final class ReadResourceSerializer {
    /**
     * Returns the shared serializer for read-resource messages.
     */
    public final KSerializer serializer() {
        return ReadResourceGeneratedSerializer.INSTANCE;
    }
}
