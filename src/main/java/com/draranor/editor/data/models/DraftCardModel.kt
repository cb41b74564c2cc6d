/*
 * Describes one saved editor draft: its project identity, display strings for size, duration, date
 * and time, a thumbnail URI, its list of file models and the editor view it opens in.
 */
package com.draranor.editor.data.models

import com.google.gson.annotations.SerializedName
import com.draranor.editor.data.enums.EditorViewType
import filemodel.FileModel
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Each field carries a Gson key equal to its own name, and the class is also marked for kotlinx
 * serialization. Every field has a default, and thumbId gets a new random UUID per instance unless
 * one is passed in.
 */
@Serializable
data class DraftCardModel(
    @SerializedName("version")
    var version: Float = 1.0f,
    @SerializedName("projectId")
    var projectId : String= "",
    @SerializedName("projectTitle")
    var projectTitle : String= "",
    @SerializedName("projectSize")
    var projectSize : String= "",
    @SerializedName("projectDuration")
    var projectDuration : String= "",
    @SerializedName("date")
    var date : String = "",
    @SerializedName("time")
    var time : String = "",
    @SerializedName("thumbUri")
    var thumbUri : String = "",
    @SerializedName("fileModelList")
    var fileModelList: ArrayList<FileModel> = arrayListOf(),
    @SerializedName("editorViewType")
    var editorViewType: EditorViewType = EditorViewType.EDITOR,
    @SerializedName("thumbId")
    val thumbId: String = UUID.randomUUID().toString()
)
