/*
 * Converts MediaModel values to and from Gson JSON, choosing VideoModel, AudioModel or the base
 * MediaModel on the way in by scanning the raw JSON text.
 */
package com.brarazo.mediapicker.domain.serializers

import app.picker.model.AudioModel
import app.picker.model.MediaModel
import app.picker.model.VideoModel

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class MediaModelSerializerAdapter : JsonSerializer<Any>, JsonDeserializer<Any> {
    override fun serialize(
        src: Any?, typeOfSrc: Type?, context: JsonSerializationContext?
    ): JsonElement? {
        // A src that is not a MediaModel throws ClassCastException from this cast.
        val mediaModel = src as MediaModel?
        return context?.serialize(mediaModel) ?: JsonPrimitive(mediaModel.toString())
    }

    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): Any? {
        // The concrete subtype is picked by the title field present in the JSON
        return if (json.toString().contains("videoTitle")) {
            // The match is a plain substring test over the whole JSON text, so "videoTitle" inside
            // any value also selects VideoModel, and video wins when both names appear.
            context?.deserialize<MediaModel>(json, VideoModel::class.java) ?: VideoModel("", "")
        } else if (json.toString().contains("audioTitle")) {
            context?.deserialize<MediaModel>(json, AudioModel::class.java) ?: AudioModel(0, "", "", -1, "")
        } else context?.deserialize<MediaModel>(json, MediaModel::class.java) ?: MediaModel(0, "", "", "")
    }
}
