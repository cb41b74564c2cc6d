/*
 * Hands out the shared ChatFeedbackDeviceSerializer singleton as a raw KSerializer.
 */
package app.chat;

import kotlinx.serialization.KSerializer;

public final class OptionSerializerHolder {
   public final KSerializer serializer() {
      return ChatFeedbackDeviceSerializer.INSTANCE;
   }
}
