package protocol;

import kotlinx.serialization.KSerializer;

public final class JsonRpcErrorSerializer {
    public final KSerializer serializer() {
        // Returns the shared serializer for JSON-RPC errors.
        return JsonRpcErrorGeneratedSerializer.INSTANCE;
    }
}
