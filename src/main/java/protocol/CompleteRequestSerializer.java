package protocol;

import kotlinx.serialization.KSerializer;

public final class CompleteRequestSerializer {
    public final KSerializer serializer() {
        // Returns the shared serializer for complete requests.
        return CompleteRequestGeneratedSerializer.INSTANCE;
    }
}
