/*
 * Gson type token that captures List of ConfigEntry, keeping the element type for deserialization.
 */
package com.valronia.video_compressor.remoteConfig;

import com.google.gson.reflect.TypeToken;

import app.util2.ConfigEntry;

import java.util.List;

class ConfigEntryListToken extends TypeToken<List<ConfigEntry>> {
    public ConfigEntryListToken() {
    }
}
