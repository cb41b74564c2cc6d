/*
 * Stores an Android Uri in JSON as its string form and rebuilds it with Uri.parse.
 */
package com.brarazo.mediapicker.domain.serializers

import android.net.Uri

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class UriSerializerAdapter : JsonSerializer<Any>, JsonDeserializer<Any> {
    override fun serialize(
        src: Any?, typeOfSrc: Type?, context: JsonSerializationContext?
    ): JsonElement {
        // A null src yields the JSON string "null" rather than a JSON null.
        val uri = src as Uri?
        return JsonPrimitive(uri.toString())
    }

    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): Any {
        // Expects a JSON primitive holding the text that serialize wrote.
        return Uri.parse(json?.asString)
    }
}
