/*
 * Returns the shared CancelNotificationGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class CancelNotificationSerializer {
    public final KSerializer serializer() {
        return CancelNotificationGeneratedSerializer.INSTANCE;
    }
}
