package protocol;

import kotlinx.serialization.KSerializer;

public final class PromptSerializer {
    /**
     * Returns the shared serializer for prompts.
     */
    public final KSerializer serializer() {
        return PromptGeneratedSerializer.INSTANCE;
    }
}
