package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolSerializer {
    /**
     * Returns the shared serializer for tools.
     */
    public final KSerializer serializer() {
        return ToolGeneratedSerializer.INSTANCE;
    }
}
