/*
 * Returns the SDK's serializer for ContentTypes, obtained through that type's imported companion.
 */
package protocol;

import io.modelcontextprotocol.kotlin.sdk.types.ContentTypes;
import kotlinx.serialization.KSerializer;

public final class ContentTypesSerializer {
    public final KSerializer serializer() {
        return ContentTypes.Companion.serializer();
    }
}
