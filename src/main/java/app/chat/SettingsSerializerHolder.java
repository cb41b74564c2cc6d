/*
 * Returns the ChatFeedbackAppSerializer singleton as a raw KSerializer on every call.
 */
package app.chat;

import kotlinx.serialization.KSerializer;

public final class SettingsSerializerHolder {
   public final KSerializer serializer() {
      return ChatFeedbackAppSerializer.INSTANCE;
   }
}
