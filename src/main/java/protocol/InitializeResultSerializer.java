package protocol;

import kotlinx.serialization.KSerializer;

public final class InitializeResultSerializer {
    /**
     * Returns the shared serializer for initialize results.
     */
    public final KSerializer serializer() {
        return InitializeResultGeneratedSerializer.INSTANCE;
    }
}
