/*
 * Returns the SDK's serializer for StringSchemaFormat, obtained through that type's imported
 * companion, as a KSerializer.
 */
package protocol;

import io.modelcontextprotocol.kotlin.sdk.types.StringSchemaFormat;
import kotlinx.serialization.KSerializer;

public final class StringSchemaFormatSerializer {
    public final KSerializer serializer() {
        return StringSchemaFormat.Companion.serializer();
    }
}
