/*
 * Converts FolderModel values to and from Gson JSON by handing both directions to the Gson
 * context, with fixed fallbacks when no context is passed.
 */
package com.brarazo.mediapicker.domain.serializers

import app.picker.model.FolderModel
import app.picker.model.MediaModel

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class FolderModelSerializerAdapter : JsonSerializer<Any>, JsonDeserializer<Any> {
    override fun serialize(
        src: Any?, typeOfSrc: Type?, context: JsonSerializationContext?
    ): JsonElement? {
        // A src that is not a FolderModel throws ClassCastException here; without a context the
        // result is its toString text, so a null src becomes the string "null".
        val folderModel = src as FolderModel?
        return context?.serialize(folderModel) ?: JsonPrimitive(folderModel.toString())
    }

    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): Any? {
        // Deserializes against FolderModel as the target class, and falls back to an empty
        // FolderModel when no context is given.
        return context?.deserialize<FolderModel>(json, FolderModel::class.java) ?: FolderModel("", 0L, "", "",0, false)
    }
}
