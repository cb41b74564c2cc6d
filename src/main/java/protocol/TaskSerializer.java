/*
 * Returns the SDK's serializer for Task, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class TaskSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.Task.Companion.serializer();
    }
}
