/*
 * Immutable value that holds an optional SDK TaskSupport setting, filled from a presence mask
 * during deserialization. Equality, hashing and toString all use only that setting. The class also
 * carries a lazily computed child serializer array, and its Companion returns the serializer of
 * the SDK's own ToolExecution.
 */
package protocol;

import io.modelcontextprotocol.kotlin.sdk.types.TaskSupport;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.Serializable;

@Serializable
public final class ToolExecution {
    public final TaskSupport taskSupport;
    public static final ToolExecutionCompanion Companion = new ToolExecutionCompanion();
    /**
     * The array has one entry, computed lazily in PUBLICATION mode, which allows concurrent
     * initialization to race while using a single result.
     */
    public static final Lazy[] childSerializers = new Lazy[]{we.j_2.H(LazyThreadSafetyMode.PUBLICATION, new ChildSerializersFactory(21))};

    public ToolExecution(int seenMask, TaskSupport taskSupport) {
        // The task support is optional and stays null when it was not present.
        if ((seenMask & 1) == 0) {
            this.taskSupport = null;
            return;
        }
        this.taskSupport = taskSupport;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ToolExecution)) {
            return false;
        }
        ToolExecution other = (ToolExecution) o;
        // Settings are compared by reference; two instances without a setting are equal.
        return taskSupport == other.taskSupport;
    }

    @Override
    public final int hashCode() {
        TaskSupport taskSupport = this.taskSupport;
        // A missing setting hashes to 0, consistent with equals treating two nulls as equal.
        if (taskSupport == null) {
            return 0;
        }
        return taskSupport.hashCode();
    }

    @Override
    public final String toString() {
        return "ToolExecution(taskSupport=" + taskSupport + ")";
    }
}
