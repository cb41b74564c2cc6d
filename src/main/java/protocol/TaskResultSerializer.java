/*
 * Returns the shared TaskResultGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class TaskResultSerializer {
    public final KSerializer serializer() {
        return TaskResultGeneratedSerializer.INSTANCE;
    }
}
