/*
 * Returns the shared ResultGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ResultSerializer {
    public final KSerializer serializer() {
        return ResultGeneratedSerializer.INSTANCE;
    }
}
