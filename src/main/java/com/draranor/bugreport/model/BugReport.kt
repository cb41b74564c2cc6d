/*
 * Holds one bug report as a Gson-mapped object: a random id fixed at creation, nullable text
 * fields that callers fill in, and a toString that lists every field on one line.
 */
package com.draranor.bugreport.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Keep stops code shrinking from stripping the class, and each SerializedName fixes the JSON key
 * however the field is renamed.
 */
@Keep
class BugReport {
    @SerializedName("id")
    val id: String = UUID.randomUUID().toString()

    @SerializedName("processId")
    var processId: String? = null

    @SerializedName("deviceModel")
    var deviceModel: String? = null

    @SerializedName("apiVersion")
    var apiVersion: String? = null

    @SerializedName("timeStamp")
    var timeStamp: String? = null

    @SerializedName("mainProcessType")
    var mainProcessType: String? = null

    @SerializedName("processType")
    var processType: String? = null

    @SerializedName("fileFormat")
    var fileFormat: String? = null

    @SerializedName("fileSize")
    var fileSize: String? = null

    @SerializedName("fileInfo")
    var fileInfo: String? = null

    @SerializedName("command")
    var command: String? = null

    @SerializedName("errorMessage")
    var errorMessage: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("userMessage")
    var userMessage: String? = null

    override fun toString(): String {
        // Appends name: value pairs separated by commas, with no comma after the last; unset
        // fields print as null, so a fresh report reads Id: <uuid>, processId: null, ...
        // userMessage: null.
        var reportString = ""
        reportString += """Id: ${id}, """
        reportString += """processId: ${processId}, """
        reportString += """deviceModel: ${deviceModel}, """
        reportString += """apiVersion: ${apiVersion}, """
        reportString += """timeStamp: ${timeStamp}, """
        reportString += """mainProcessType: ${mainProcessType}, """
        reportString += """processType: ${processType}, """
        reportString += """fileFormat: ${fileFormat}, """
        reportString += """fileSize: ${fileSize}, """
        reportString += """fileInfo: ${fileInfo}, """
        reportString += """command: ${command}, """
        reportString += """errorMessage: ${errorMessage}, """
        reportString += """email: ${email}, """
        reportString += """userMessage: ${userMessage}"""
        return reportString
    }
}
