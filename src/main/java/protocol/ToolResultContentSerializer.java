package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolResultContentSerializer {
    public final KSerializer serializer() {
        // Returns the shared serializer for tool result content.
        return ToolResultContentGeneratedSerializer.INSTANCE;
    }
}
