/*
 * Returns the shared ProgressTokenGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ProgressTokenSerializer {
    public final KSerializer serializer() {
        return ProgressTokenGeneratedSerializer.INSTANCE;
    }
}
