/*
 * Returns the SDK's serializer for TaskStatus, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class TaskStatusSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.TaskStatus.Companion.serializer();
    }
}
