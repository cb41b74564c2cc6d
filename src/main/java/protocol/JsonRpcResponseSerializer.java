package protocol;

import kotlinx.serialization.KSerializer;

public final class JsonRpcResponseSerializer {
    public final KSerializer serializer() {
        // Returns the shared serializer for JSON-RPC responses.
        return JsonRpcResponseGeneratedSerializer.INSTANCE;
    }
}
