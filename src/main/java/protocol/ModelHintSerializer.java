package protocol;

import kotlinx.serialization.KSerializer;

public final class ModelHintSerializer {
    public final KSerializer serializer() {
        // Returns the shared serializer for model hints.
        return ModelHintGeneratedSerializer.INSTANCE;
    }
}
