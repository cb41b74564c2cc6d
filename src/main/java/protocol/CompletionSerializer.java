package protocol;

import kotlinx.serialization.KSerializer;

public final class CompletionSerializer {
    public final KSerializer serializer() {
        // Returns the shared serializer for completions.
        return CompletionGeneratedSerializer.INSTANCE;
    }
}
