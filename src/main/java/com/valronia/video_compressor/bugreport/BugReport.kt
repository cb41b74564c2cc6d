/*
 * A plain holder with a no-argument constructor and public mutable properties, as the realtime
 * database's object mapper needs in order to write and read it.
 */
package com.valronia.video_compressor.bugreport

import androidx.annotation.Keep
import java.util.UUID

/**
 * One compression failure as uploaded to the bug-report node of the realtime database: what was
 * processed, the (scrubbed) command and error, how often it happened and on which device.
 */
@Keep
class BugReport {
    /**
     * Each new report gets a fresh random id.
     */
    var id: String = UUID.randomUUID().toString()
    var command: String? = null
    var errorMessage: String? = null
    var errorType: String? = null
    var isEnvironmental: Boolean = false
    /**
     * Starts at one, since the report itself is the first occurrence.
     */
    var occurrenceCount: Int = 1
    var inputContainer: String? = null
    var inputResolution: String? = null
    var inputAudioCodec: String? = null
    /**
     * The numeric fields stay zero until they are filled in.
     */
    var inputDurationMs: Long = 0
    var inputSizeBytes: Long = 0
    var time: String? = null
    var epochMillis: Long = 0
    var timezone: String? = null
    var deviceModel: String? = null
    var manufacturer: String? = null
    var apiLevel: Int = 0
    var versionName: String? = null
    var versionCode: Int = 0
    var isPremium: Boolean = false
    var freeStorageBytes: Long = 0
}
