/*
 * Connects the chat's compression tools to the IVA job manager. The ChatAgent is cast to
 * IvaJobManager to read the capability catalog and to start confirmed plans. Setting reads and the
 * validator's result are forwarded to CompressionTools helpers, and the catalog and start outcomes
 * are written as JSON for the model. A plan first goes through compressionValidateAndPropose,
 * whose result carries the id that compressionCompressVideo later redeems as its confirmation
 * token. Any agent that is not an IvaJobManager makes these casts throw.
 */
package app.chat.tools

import aichat.ui.IvaJobManager
import app.actions.ChatAgent
import app.actions.ChatLimit
import app.actions.DailyLimitReached
import app.actions.IvaPlanDims.Companion.lazyDefault as json
import app.actions.JobEnqueued
import app.actions.JobNotFound
import app.actions.JobRetryExhausted
import app.actions.JobStarted
import app.actions.ToolResult
import app.chat.PlanCard
import app.chat.ValidationError
import app.chat.ui.MediaLabels
import app.compression.CompressionCapabilities
import app.compression.CompressionDefaults
import app.compression.SettingsTextFormatter
import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/*
 * What the compression tools and their validator (app.jobs.planCompressionBlock) ask of each other
 * and of the job manager.
 */

/** The job manager's catalog of what it can compress with. */
fun ChatAgent.catalog(): CompressionCapabilities = (this as IvaJobManager).capabilities()

/** The quality tiers of a CUSTOM plan. */
object QualityLevels {
    val VALUES = CompressionDefaults.QUALITY_LEVELS
    // The same list as VALUES, under the name that callers read.
    val names get() = VALUES
}

/** A JSON array of [values]. */
internal fun stringArray(vararg values: String) = buildJsonArray { values.forEach { add(kotlinx.serialization.json.JsonPrimitive(it)) } }

/**
 * Delegates to MediaLabels.formatSize, so zero or negative sizes give null rather than 0 B.
 */
internal fun humanFileSize(bytes: Long): String? = MediaLabels.formatSize(bytes)

internal fun profileLabel(profile: CompressionTargetProfile, sizeMb: Int?): String =
    with(SettingsTextFormatter) { profile.profileLabel(sizeMb) }

/**
 * These four readers only reorder arguments for the CompressionTools getters: the key and path
 * come first, then the errors and missing lists, and the object comes last.
 */
internal fun CompressionTools.readString(key: String, path: String, errors: ArrayList<ValidationError>, missing: ArrayList<String>, obj: JsonObject) =
    getStringSetting(obj, key, errors, missing, path)

internal fun CompressionTools.readBoolean(key: String, path: String, errors: ArrayList<ValidationError>, missing: ArrayList<String>, obj: JsonObject) =
    getBooleanSetting(obj, key, errors, missing, path)

internal fun CompressionTools.readInt(key: String, path: String, errors: ArrayList<ValidationError>, missing: ArrayList<String>, obj: JsonObject) =
    getIntegerSetting(obj, key, errors, missing, path)

internal fun CompressionTools.readObject(obj: JsonObject, errors: ArrayList<ValidationError>, key: String) =
    getSettingsObject(obj, errors, key)

/** The validator's answer: the plan and the token it is kept under, or what is missing and wrong. */
internal fun CompressionTools.result(
    success: Boolean,
    missing: List<String>? = null,
    errors: List<ValidationError>? = null,
    preview: PlanCard? = null,
    planId: String? = null,
): ToolResult = toolResult(success, preview, null, missing, errors, planId)

/** The draft plan of compression_validate_and_propose: its fileIds and settings, read by the validator. */
typealias RawPlanBlock = JsonObject

/**
 * planCompressionBlock(this) returns the validator bound to these tools, which is then applied to
 * the draft.
 */
internal suspend fun CompressionTools.compressionValidateAndPropose(draft: RawPlanBlock): ToolResult =
    app.jobs.planCompressionBlock(this)(draft)

/**
 * include defaults to empty, so arguments without it still decode.
 */
@Serializable
class GetOptionsInfoArgs(val include: List<String> = emptyList())

/** The include key that asks for the catalog as the job manager holds it. */
const val INCLUDE_RAW_CATALOG_KEY = "rawCatalog"

/** The options catalog; [includeRaw] adds the manager's catalog object as it stands. */
internal fun CompressionTools.buildCatalogPayload(includeRaw: Boolean): JsonElement {
    // Read once, so every section below comes from the same catalog object.
    val catalog = agent.catalog()
    return buildJsonObject {
        put("profiles", buildJsonArray {
            catalog.profiles.forEach { p ->
                add(buildJsonObject { put("name", p.value); put("label", p.label); put("description", p.description); p.args?.let { a -> put("args", buildJsonObject { a.forEach { (k, v) -> put(k, v) } }) }; put("isDefault", p.isAppDefault) })
            }
        })
        // The rules are encoded through the imported lazyDefault Json, so their keys follow the
        // OutputOptions serializer.
        put("globalSettings", json.encodeToJsonElement(app.compression.OutputOptions.serializer(), catalog.rules))
        put("metadataPreserved", catalog.preserveMetadata)
        put("qualityLevels", stringArray(*catalog.qualityLevels.toTypedArray()))
        // Size caps are added as numeric primitives, unlike the string arrays around them.
        put("destinationSizeCapsMb", buildJsonArray { catalog.targetSizesMb.forEach { add(kotlinx.serialization.json.JsonPrimitive(it)) } })
        put("tips", stringArray(*catalog.tips.toTypedArray()))
        // Added only on request; raw holds the whole catalog and so repeats the sections above.
        if (includeRaw) put("raw", json.encodeToJsonElement(CompressionCapabilities.serializer(), catalog))
    }
}

@Serializable
class ConfirmationTokenArgs(val confirmationToken: String)

/** Starts the plan kept under the token through the job manager, and says what became of it. */
internal suspend fun CompressionTools.compressionCompressVideo(args: ConfirmationTokenArgs): String {
    /**
     * Throws ClassCastException for any other ChatAgent.
     */
    val manager = agent as IvaJobManager
    /**
     * startPendingJob runs on the main thread, and Main.immediate skips the redispatch when the
     * caller is already there.
     */
    val outcome = withContext(Dispatchers.Main.immediate) { manager.startPendingJob(args.confirmationToken) }
    /**
     * The reply is a JSON object string that always has success, plus jobId and status when a job
     * starts or queues.
     */
    return buildJsonObject {
        when (outcome) {
            is JobStarted -> { put("success", true); put("jobId", outcome.jobId); put("status", "started") }
            is JobEnqueued -> { put("success", true); put("jobId", outcome.jobId); put("status", "queued") }
            is JobRetryExhausted -> {
                // A file that already failed is not retried; the message tells the model to change
                // the settings or the file instead.
                put("success", false)
                put("error", "${outcome.fileName} already failed once; don't retry it. Ask the user to pick other settings or another file.")
            }
            is DailyLimitReached -> { put("success", false); put("error", outcome.message) }
            is ChatLimit -> put("success", false)
            else -> {
                // Any outcome not matched above gets the validate-again message, while ChatLimit
                // alone reports failure with no error text.
                put("success", false)
                put("error", "Unknown or used confirmationToken. Call compression_validate_and_propose again and confirm the new plan.")
            }
        }
    }.toString()
}

/* The plan settings under the names the plan summary reads them by. */
internal val app.compression.CompressionSettings.videoCodec get() = codec
internal val app.compression.CompressionSettings.profile get() = targetProfile
internal val app.compression.CompressionSettings.resolution get() = resolutionLabel
internal val app.compression.CompressionSettings.speed get() = speedPreset
