/*
 * Returns the SDK's serializer for the imported ToolChoice.Mode type, taken from its companion.
 */
package protocol;

import io.modelcontextprotocol.kotlin.sdk.types.ToolChoice.Mode;
import kotlinx.serialization.KSerializer;

public final class ToolChoiceModeSerializer {
    public final KSerializer serializer() {
        return Mode.Companion.serializer();
    }
}
