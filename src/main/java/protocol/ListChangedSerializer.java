/*
 * Returns the shared ListChangedGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ListChangedSerializer {
    public final KSerializer serializer() {
        return ListChangedGeneratedSerializer.INSTANCE;
    }
}
