/*
 * Returns the SDK's serializer for LoggingLevel, obtained through that type's imported companion.
 */
package protocol;

import io.modelcontextprotocol.kotlin.sdk.types.LoggingLevel;
import kotlinx.serialization.KSerializer;

public final class LoggingLevelSerializer {
    public final KSerializer serializer() {
        return LoggingLevel.Companion.serializer();
    }
}
