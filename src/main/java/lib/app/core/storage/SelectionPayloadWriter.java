/*
 * Stores a JSON string in the settings under the given key, as a String.
 */
package lib.app.core.storage;

import prefs.AssistantPrefs;

/** Saves the picked files' JSON in the app's settings for the next screen. */
public class SelectionPayloadWriter {
    public void save(String json, String key) {
        AssistantPrefs.put(json, key, String.class);
    }
}
