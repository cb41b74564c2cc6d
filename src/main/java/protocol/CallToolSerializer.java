package protocol;

import kotlinx.serialization.KSerializer;

public final class CallToolSerializer {
    /**
     * Returns the shared serializer for tool calls.
     */
    public final KSerializer serializer() {
        return CallToolGeneratedSerializer.INSTANCE;
    }
}
