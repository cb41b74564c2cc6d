/*
 * Interface serialized with NotificationParamsCustomSerializer, which its SchemaSerializer
 * Companion also returns.
 */
package protocol;

import kotlinx.serialization.Serializable;

@Serializable(
   with = NotificationParamsCustomSerializer.class
)
public interface NotificationParams {
    SchemaSerializer Companion = SchemaSerializer.instance;
}
