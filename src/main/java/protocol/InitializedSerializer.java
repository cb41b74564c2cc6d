package protocol;

import kotlinx.serialization.KSerializer;

public final class InitializedSerializer {
    public final KSerializer serializer() {
        // Returns the shared serializer for initialized notifications.
        return InitializedGeneratedSerializer.INSTANCE;
    }
}
