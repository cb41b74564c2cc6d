/*
 * Marker interface serialized by the SDK's RequestPolymorphicSerializer; its Companion returns
 * that same serializer.
 */
package protocol;

import kotlinx.serialization.Serializable;

@Serializable(
   with = io.modelcontextprotocol.kotlin.sdk.types.RequestPolymorphicSerializer.class
)
public interface Request {
    RequestSerializer Companion = RequestSerializer.instance;
}
