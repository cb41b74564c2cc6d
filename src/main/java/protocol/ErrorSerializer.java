package protocol;

import kotlinx.serialization.KSerializer;

public final class ErrorSerializer {
    public final KSerializer serializer() {
        // Returns the shared serializer for errors.
        return ErrorGeneratedSerializer.INSTANCE;
    }
}
