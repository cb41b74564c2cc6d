/*
 * Returns the shared ListPromptsGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ListPromptsSerializer {
    public final KSerializer serializer() {
        return ListPromptsGeneratedSerializer.INSTANCE;
    }
}
