package protocol;

import kotlinx.serialization.KSerializer;

public final class ReadResourceResultSerializer {
    /**
     * Returns the shared serializer for read-resource results.
     */
    public final KSerializer serializer() {
        return ReadResourceResultGeneratedSerializer.INSTANCE;
    }
}
