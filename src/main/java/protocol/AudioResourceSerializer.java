/*
 * Returns the shared AudioResourceGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class AudioResourceSerializer {
    public final KSerializer serializer() {
        return AudioResourceGeneratedSerializer.INSTANCE;
    }
}
