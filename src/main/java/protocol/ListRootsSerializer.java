/*
 * Returns the shared ListRootsGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ListRootsSerializer {
    public final KSerializer serializer() {
        return ListRootsGeneratedSerializer.INSTANCE;
    }
}
