/*
 * Gson adapter for media files. Serialization hands the object back to Gson's default handling.
 * Deserialization always builds an AudioFile from the JSON object, whatever type was requested.
 */
package com.valronia.video_compressor.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class MediaFileInterfaceAdapter implements JsonSerializer, JsonDeserializer {
    @Override // com.google.gson.JsonDeserializer
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // getAsJsonObject throws if the element is not a JSON object.
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        Class<AudioFile> cls = AudioFile.class;
        return jsonDeserializationContext.deserialize(asJsonObject, cls);
    }

    @Override // com.google.gson.JsonSerializer
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        // Uses the object's runtime class, so subclass fields are written too.
        return jsonSerializationContext.serialize(obj);
    }
}
