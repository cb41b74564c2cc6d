package protocol;

import kotlinx.serialization.KSerializer;

public final class ProgressNotificationSerializer {
    public final KSerializer serializer() {
        // Returns the shared serializer for progress notifications.
        return ProgressNotificationGeneratedSerializer.INSTANCE;
    }
}
