/*
 * Gson adapter that writes an Android Uri as its string form and reads it back with Uri.parse, so
 * a Uri is stored as a single JSON string.
 */
package com.valronia.video_compressor.model;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class UriInterfaceAdapter implements JsonSerializer, JsonDeserializer {
    @Override // com.google.gson.JsonSerializer
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        // Anything other than a Uri fails this cast with a ClassCastException.
        return new JsonPrimitive(((Uri) obj).toString());
    }

    @Override // com.google.gson.JsonDeserializer
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // The element must be readable as a string, or getAsString throws.
        return Uri.parse(jsonElement.getAsString());
    }
}
