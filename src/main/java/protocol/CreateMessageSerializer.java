package protocol;

import kotlinx.serialization.KSerializer;

public final class CreateMessageSerializer {
    public final KSerializer serializer() {
        // Returns the shared serializer for create-message requests.
        return CreateMessageGeneratedSerializer.INSTANCE;
    }
}
