/*
 * Gson type token that captures ArrayList of ConfigEntry, so the element type survives erasure
 * during deserialization.
 */
package com.valronia.video_compressor.remoteConfig;

import com.google.gson.reflect.TypeToken;

import app.util2.ConfigEntry;

import java.util.ArrayList;

class ConfigEntryArrayListToken extends TypeToken<ArrayList<ConfigEntry>> {
    public ConfigEntryArrayListToken() {
    }
}
