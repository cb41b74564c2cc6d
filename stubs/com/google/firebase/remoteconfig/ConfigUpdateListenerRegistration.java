/* Stand-in for Firebase Remote Config (not served here): handle returned when a listener is added. */
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
