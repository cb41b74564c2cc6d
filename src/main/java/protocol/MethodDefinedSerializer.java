/*
 * Returns the SDK's serializer for the imported Method.Defined type, taken from its companion.
 */
package protocol;

import io.modelcontextprotocol.kotlin.sdk.types.Method.Defined;
import kotlinx.serialization.KSerializer;

public final class MethodDefinedSerializer {
    public final KSerializer serializer() {
        return Defined.Companion.serializer();
    }
}
