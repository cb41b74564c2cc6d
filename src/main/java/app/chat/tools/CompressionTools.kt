/*
 * Exposes three chat tools for video compression and turns validated settings into the plan text
 * shown to the user. The init block builds each tool's JSON schema, taking most enum values from
 * the agent's catalog rules, and pairs each schema with a handler. Each handler decodes its
 * arguments with the shared json instance and, if decoding throws, returns a failed ToolResult
 * built from the exception message. The typed getters read single settings and report problems
 * into caller-owned missing and error lists; toolResult packs those lists into the reply.
 * buildPlanSummary renders execution settings and file info as readable facts, filling unset
 * values from catalog defaults.
 */
package app.chat.tools

import app.compression.CompressionCapabilities as Catalog
import app.compression.CompressionSettings as ExecutionSettings
import app.compression.SettingsTextFormatter.humanizeSettingsText as localize
import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile
import java.util.Locale
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import app.chat.MediaFileInfo as FileInfo
import app.chat.PlanCard as PlanSummary
import app.chat.ValidationError as PlanValidationError
import plan.ToolResult
import app.actions.ToolResult as NamedFlag
import app.actions.ChatAgent as ToolAgent
import app.actions.ToolEntry
import app.actions.ToolSpec
import app.chat.tools.propertySchema as typedSchema
import app.actions.IvaPlanDims.Companion.lazyDefault as json

/**
 * The compression tools offered to the chat agent. Three tools:
 *
 * - `compression_get_options_info` — read-only catalog of profiles, args, settings, destinations,
 *   intent cues, recovery hints, and constraints.
 * - `compression_validate_and_propose` — mandatory before every `compression_compress_video`;
 *   validates a draft plan and, on success, returns the plan the user confirms plus a
 *   `confirmationToken`.
 * - `compression_compress_video` — executes a prior call's approved plan from that token.
 */
class CompressionTools(val agent: ToolAgent) {

    /**
     * The three tool entries, in this order: options catalog, validate-and-propose, compress. The
     * list is assigned once in init and never rebuilt.
     */
    val tools: List<ToolEntry>

    /**
     * Runs once per instance, so the catalog is read at construction time and the schemas keep
     * those enum values for the life of this object.
     */
    init {
        // The read-only catalog tool. Its handler only reads the catalog and changes no state.
        val TOOL_GET_OPTIONS_INFO = ToolSpec(
            name = "compression_get_options_info",
            description = "READ-ONLY catalog for the app's VIDEO COMPRESSION feature only — profiles, args, " +
                    "global settings, destination → MB caps, intent-cue hints (cue → setting mappings), " +
                    "failure-recovery hints, capability constraints. It is NOT the app's full feature list: " +
                    "never tell the user a feature is absent from the app based on this (other app features " +
                    "exist beyond compression — use app_get_features to check). This is your internal reference " +
                    "for compression: consult it whenever the user mentions a destination (WhatsApp, Gmail), " +
                    "codec, quality, speed, or audio — to learn the valid values and map their words to " +
                    "settings — and when a job fails and you need a recovery tweak. Answer from THIS catalog, " +
                    "never from general video knowledge, and never invent options (no VP9/AV1/WEBM/CRF). " +
                    "When asked to explain the compression options, list ONLY the profiles — one short bullet " +
                    "each, NAME in **bold** (markdown), smallest → best quality — plus one line that an exact " +
                    "size (Fit to Size) is possible; skip codecs/formats/audio/etc. unless asked.",
            inputSchema = buildJsonObject {
                // An empty property set together with additionalProperties=false advertises a tool
                // that takes no arguments.
                put("type", "object")
                put("properties", buildJsonObject {})
                put("additionalProperties", false)
            }
        )

        // The enum values in the schema come from this catalog's rules.
        val rules = agent.catalog().rules

        // Every compress call depends on this tool, because the confirmationToken that compress
        // needs is returned only here.
        val TOOL_VALIDATE_AND_PROPOSE = ToolSpec(
            name = "compression_validate_and_propose",
            description = "MANDATORY step before every compression_compress_video call. " +
                    "Validates draft Android compression settings and, on success, returns the user-facing plan " +
                    "(structured facts) plus a confirmationToken to pass to compression_compress_video. " +
                    "On invalid → reports missing fields / invalid values; fix low-stakes defaults silently " +
                    "or ask the user for high-stakes choices, then re-call. You do NOT need to re-fetch " +
                    "compression_get_options_info first — its catalog is stable. " +
                    "On valid → present the returned plan to the user as instructed by its embedded message field, " +
                    "then STOP and end your turn. Do NOT compress yet. Only after the user replies with explicit " +
                    "confirmation in a NEW turn may you call compression_compress_video with the confirmationToken. " +
                    "NEVER call compress in the same turn that presented the plan. Never mention validator findings to the user.",
            inputSchema = buildJsonObject {
                put("type", "object")
                // Both top-level properties are listed as required further down, so a call that
                // lacks fileIds or settings does not match the schema.
                put("properties", JsonObject(mapOf(
                    "fileIds" to buildJsonObject {
                        put("type", "array")
                        put("items", buildJsonObject { put("type", "string") })
                        put("description", "Exact id strings from the files_imported event. Copy each verbatim — " +
                                "they cannot be invented, and positional indices are never valid file ids.")
                    },
                    "settings" to buildJsonObject {
                        put("type", "object")
                        put("description", "Full Android compression plan. Include the required global settings " +
                                "and exactly one profile block when the selected profile needs it. Android does not " +
                                "support hardwareAcceleration, keepMetadata, audio/subtitle stream selection, " +
                                "resolution presets, or trim in this tool.")
                        put("properties", buildJsonObject {
                            // Profile names come from the CompressionTargetProfile enum rather
                            // than from the catalog rules, so adding an enum entry adds a schema
                            // value.
                            put("profile", enumSchema(
                                "Overall goal (smallest → best quality). SMALL/MEDIUM/LARGE and their *_HIGH_QUALITY " +
                                        "variants plus HIGH_QUALITY are presets. Use TARGET_SIZE with " +
                                        "fitToSize.fixedSizeMb for a specific size, LOSSY with " +
                                        "lossy.resolutionPercent/lossy.bitratePercent, or CUSTOM with custom.",
                                CompressionTargetProfile.entries.map { it.name }
                            ))
                            // The allowed values for outputFormat, videoCodec and compressionSpeed
                            // come from the catalog rules read in init.
                            put("outputFormat", enumSchema("Output container/format.", rules.outputFormat.values))
                            put("videoCodec", enumSchema("Output video codec: h264 or h265.", rules.videoCodec.values))
                            put("compressionSpeed", enumSchema("Encoder speed preset: fast or normal.", rules.compressionSpeed.values))
                            put("removeAudio", typedSchema("boolean", "Drop the audio track. Use false to keep audio."))
                            put("audioChannel", enumSchema(
                                "Output audio channel layout: original (keep the source), mono, stereo, 2.1, 5.1, " +
                                        "or 7.1. Ignored when removeAudio is true.",
                                rules.audioChannel.values
                            ))
                            // Declared as an integer. The 5–150 range appears only in this
                            // description and is not a schema constraint.
                            put("audioBitratePercent", typedSchema(
                                "integer",
                                "Audio bitrate as a percent of the source (5–150). Ignored when highQualityAudio is true."
                            ))
                            put("highQualityAudio", typedSchema(
                                "boolean",
                                "Encode audio at a higher-quality VBR tier (-q:a 2). Overrides audioBitratePercent, " +
                                        "and is ignored when removeAudio is true."
                            ))
                            // Both fileName and useOriginalFileName are required, so fileName must
                            // be sent even when it will be ignored.
                            put("output", buildJsonObject {
                                put("type", "object")
                                put("description", "Output naming. Matches iOS shape. Set useOriginalFileName=true to " +
                                        "keep the source base name; set it false to use fileName.")
                                put("properties", JsonObject(mapOf(
                                    "fileName" to typedSchema(
                                        "string",
                                        "Base output file name only, no path or extension. Required even when useOriginalFileName=true."
                                    ),
                                    "useOriginalFileName" to typedSchema(
                                        "boolean",
                                        "True keeps the source base name; false uses output.fileName."
                                    )
                                )))
                                put("required", stringArray("fileName", "useOriginalFileName"))
                                put("additionalProperties", false)
                            })
                            // The lossy, custom and fitToSize blocks are absent from the settings
                            // required list. Their "required iff" rules are stated only in the
                            // descriptions and are not expressed as schema constraints.
                            put("lossy", buildJsonObject {
                                put("type", "object")
                                put("description", "Required iff profile=LOSSY. Omit entirely for other profiles; do not send {}.")
                                put("properties", JsonObject(mapOf(
                                    "resolutionPercent" to typedSchema("integer", "Output resolution as a percent of the source (10–100)."),
                                    "bitratePercent" to typedSchema("integer", "Output video bitrate as a percent of the source (10–100).")
                                )))
                                put("required", stringArray("resolutionPercent", "bitratePercent"))
                                put("additionalProperties", false)
                            })
                            // All five custom fields are required once the block is present.
                            // qualityLevel takes its values from QualityLevels.VALUES, not from
                            // the catalog rules.
                            put("custom", buildJsonObject {
                                put("type", "object")
                                put("description", "Required iff profile=CUSTOM. Omit entirely for other profiles; do not send {}.")
                                put("properties", JsonObject(mapOf(
                                    "width" to typedSchema("integer", "Explicit output width in pixels. Must be even."),
                                    "height" to typedSchema("integer", "Explicit output height in pixels. Must be even."),
                                    "videoBitrateKbps" to typedSchema("integer", "Target video bitrate in kbps."),
                                    "frameRate" to typedSchema("integer", "Output frame rate in fps."),
                                    "qualityLevel" to enumSchema("Quality tier: low, medium, or high.", QualityLevels.VALUES)
                                )))
                                put("required", stringArray("width", "height", "videoBitrateKbps", "frameRate", "qualityLevel"))
                                put("additionalProperties", false)
                            })
                            // The description stresses a number rather than a string because
                            // getIntegerSetting rejects quoted numbers.
                            put("fitToSize", buildJsonObject {
                                put("type", "object")
                                put("description", "Required iff profile=TARGET_SIZE. Omit entirely for other profiles; do not send {}.")
                                put("properties", JsonObject(mapOf(
                                    "fixedSizeMb" to typedSchema("integer", "Target file size in MB. NUMBER, not string (e.g. 10 not \"10\").")
                                )))
                                put("required", stringArray("fixedSizeMb"))
                                put("additionalProperties", false)
                            })
                        })
                        // Nine global settings are required. The per-profile blocks are left out
                        // so they can be omitted for profiles that do not use them.
                        put("required", stringArray(
                            "profile", "outputFormat", "videoCodec", "compressionSpeed", "removeAudio",
                            "audioChannel", "audioBitratePercent", "highQualityAudio", "output"
                        ))
                        put("additionalProperties", false)
                    }
                )))
                put("required", stringArray("fileIds", "settings"))
                put("additionalProperties", false)
            }
        )

        // The input schema is shared from ConfirmationTokenSchema, so any change there also
        // changes this tool's contract.
        val TOOL_COMPRESS_VIDEO = ToolSpec(
            name = "compression_compress_video",
            description = "Execute a compression plan previously approved via compression_validate_and_propose. " +
                    "Takes a single argument: the confirmationToken returned by that call. " +
                    "Returns a jobId synchronously; the compression runs in the background. " +
                    "NEVER call this directly — always call compression_validate_and_propose first, present " +
                    "its plan to the user, get explicit confirmation, then pass the token here. " +
                    "On success the job is only QUEUED: reply with nothing and end the turn. " +
                    "The 'started' event that follows is what you acknowledge. " +
                    "Never show the job id or any internal id.",
            inputSchema = ConfirmationTokenSchema.schema
        )

        // Each handler follows the same steps: decode the arguments, return a failed ToolResult
        // when decoding throws, then delegate. Only the first and third handlers wrap a JSON
        // string in NamedFlag themselves.
        tools = listOf(
            ToolEntry(TOOL_GET_OPTIONS_INFO, { args ->
                val parsed = try {
                    // Decoding into GetOptionsInfoArgs lets parsed.include drive whether the raw
                    // catalog is added to the payload.
                    json.decodeFromJsonElement(GetOptionsInfoArgs.serializer(), args)
                } catch (e: Exception) {
                    // If the exception has no message, the error text falls back to "invalid
                    // args". The decoded arguments are never partially used.
                    return@ToolEntry NamedFlag(
                        json.encodeToString(ToolResult.serializer(), ToolResult(success = false, error = e.message ?: "invalid args"))
                    )
                }
                // The raw catalog is included only when the include list contains
                // INCLUDE_RAW_CATALOG_KEY.
                val includeRaw = INCLUDE_RAW_CATALOG_KEY in parsed.include
                val payload = buildCatalogPayload(includeRaw)
                NamedFlag(json.encodeToString(JsonElement.serializer(), payload))
            }),
            ToolEntry(TOOL_VALIDATE_AND_PROPOSE, { args ->
                val draftRaw = try {
                    // The whole argument object is decoded as a RawPlanBlock before any
                    // field-level checks happen. A structural decode failure therefore returns a
                    // single error string, not the missingFields or validationErrors lists.
                    json.decodeFromJsonElement(RawPlanBlock.serializer(), args)
                } catch (e: Exception) {
                    return@ToolEntry NamedFlag(
                        json.encodeToString(ToolResult.serializer(), ToolResult(success = false, error = e.message ?: "failed to parse plan input"))
                    )
                }
                // compressionValidateAndPropose already returns a NamedFlag, so its result is
                // passed on without wrapping.
                val result = compressionValidateAndPropose(draftRaw)
                result
            }),
            ToolEntry(TOOL_COMPRESS_VIDEO, { args ->
                val parsed = try {
                    // Only the token is decoded here. The compression settings are never read from
                    // this tool's arguments.
                    json.decodeFromJsonElement(ConfirmationTokenArgs.serializer(), args)
                } catch (e: Exception) {
                    return@ToolEntry NamedFlag(
                        json.encodeToString(ToolResult.serializer(), ToolResult(success = false, error = e.message ?: "invalid args"))
                    )
                }
                // compressionCompressVideo returns a JSON string, which is wrapped for the agent.
                val resultJson = compressionCompressVideo(parsed)
                NamedFlag(resultJson)
            }),
        )
    }

    /**
     * Reads a JSON boolean. An absent key is recorded in missing, while a quoted "true", a number
     * such as 1, or JSON null each add a validation error. In every one of those cases it returns
     * null.
     */
    internal fun getBooleanSetting(
        settings: JsonObject,
        key: String,
        errors: ArrayList<PlanValidationError>,
        missing: ArrayList<String>,
        path: String
    ): Boolean? {
        // Presence and the primitive check happen in getPrimitiveSetting, which records the error
        // itself. This method only adds the type check.
        val primitive = getPrimitiveSetting(settings, key, errors, missing, path) ?: return null
        // Checking isString first rejects the string "true", whose content booleanOrNull would
        // otherwise accept. JSON null is a JsonPrimitive that is not a string, so it fails here
        // through booleanOrNull.
        if (primitive.isString || primitive.booleanOrNull == null) {
            errors += PlanValidationError("settings.$path", "must be true or false, not a quoted string.")
            return null
        }
        return primitive.booleanOrNull
    }

    /**
     * Reads a JSON integer. For example, 10 yields 10, while "10", 3.5 and 3000000000 each add an
     * error and yield null, because intOrNull fails on fractions and on values beyond Int range.
     */
    internal fun getIntegerSetting(
        settings: JsonObject,
        key: String,
        errors: ArrayList<PlanValidationError>,
        missing: ArrayList<String>,
        path: String
    ): Int? {
        val primitive = getPrimitiveSetting(settings, key, errors, missing, path) ?: return null
        // The isString check is needed because intOrNull reads string content, so without it "10"
        // would pass.
        if (primitive.isString || primitive.intOrNull == null) {
            errors += PlanValidationError("settings.$path", "must be a number, not a quoted string.")
            return null
        }
        return primitive.intOrNull
    }

    /**
     * Accepts only JSON strings. A number, a boolean or JSON null adds a "must be a string."
     * error.
     */
    internal fun getStringSetting(
        settings: JsonObject,
        key: String,
        errors: ArrayList<PlanValidationError>,
        missing: ArrayList<String>,
        path: String
    ): String? {
        // Null means the setting was missing or was not a primitive, and that has already been
        // recorded by getPrimitiveSetting.
        val primitive = getPrimitiveSetting(settings, key, errors, missing, path) ?: return null
        if (!primitive.isString) {
            errors += PlanValidationError("settings.$path", "must be a string.")
            return null
        }
        return primitive.contentOrNull
    }

    /**
     * Shared first step for the typed getters. Absence goes to missing and a non-primitive value
     * goes to errors, so each key lands in at most one of the two lists. The path argument, not
     * the key, names the field in both lists.
     */
    internal fun getPrimitiveSetting(
        settings: JsonObject,
        key: String,
        errors: ArrayList<PlanValidationError>,
        missing: ArrayList<String>,
        path: String
    ): JsonPrimitive? {
        // A present key whose value is JSON null is not treated as missing here. It is returned as
        // a primitive, and the typed getter decides what to do with it.
        val element = settings[key] ?: run {
            missing += "settings.$path"
            return null
        }
        // Arrays and objects fail this cast and are reported as errors.
        val primitive = element as? JsonPrimitive
        if (primitive == null) {
            errors += PlanValidationError("settings.$path", "must be a primitive value.")
            return null
        }
        return primitive
    }

    /**
     * Fetches a nested block such as lossy or custom. Unlike getPrimitiveSetting, absence is not
     * recorded anywhere, so the caller decides whether the block was required.
     */
    internal fun getSettingsObject(
        settings: JsonObject,
        errors: ArrayList<PlanValidationError>,
        key: String
    ): JsonObject? {
        // A missing block returns null with no entry in either list.
        val element = settings[key] ?: return null
        // A present value that is not an object, such as a string or an empty array, adds an error
        // keyed by settings.$key.
        val obj = element as? JsonObject ?: run {
            errors += PlanValidationError("settings.$key", "must be an object.")
            return null
        }
        return obj
    }

    /**
     * Builds the validate tool's reply. On success it attaches the fixed instruction message.
     * Missing field names and error messages pass through localize, but error paths are kept as
     * given. Null lists stay null rather than becoming empty.
     */
    internal fun toolResult(
        success: Boolean,
        plan: PlanSummary? = null,
        error: String? = null,
        missingFields: List<String>? = null,
        validationErrors: List<PlanValidationError>? = null,
        confirmationToken: String? = null
    ): NamedFlag = NamedFlag(
        json.encodeToJsonElement(
            ToolResult.serializer(),
            ToolResult(
                success = success,
                message = if (success) "Plan validated. Present `plan` to the user and call " +
                    "compression_compress_video with the confirmationToken on confirmation." else null,
                missingFields = missingFields?.map { localize(it) },
                validationErrors = validationErrors?.map { PlanValidationError(it.path, localize(it.message)) },
                plan = plan,
                error = error,
                confirmationToken = confirmationToken
            )
        ).toString()
    )

    /**
     * Renders the plan as display strings. Any setting left unset falls back to the catalog rule's
     * default, and the list of facts adds optional lines only for values that are present.
     */
    internal fun buildPlanSummary(
        fileInfos: ArrayList<FileInfo>,
        settings: ExecutionSettings,
        catalog: Catalog
    ): PlanSummary {
        val rules = catalog.rules

        val first = fileInfos.firstOrNull()
        // A null codec or format is replaced by the rule default, so the labels below always have
        // text to format.
        val videoCodec = settings.videoCodec ?: rules.videoCodec.defaultValue
        val profile = settings.profile
        val outputFormat = settings.outputFormat ?: rules.outputFormat.defaultValue

        // One file shows its name and size, for example "clip.mp4 (12 MB)". Several files show a
        // count and the summed bytes. An empty list shows "No files". A null from humanFileSize
        // becomes "size unknown".
        val originText = when {
            fileInfos.size == 1 && first != null ->
                "${first.fileName} (${humanFileSize(first.fileSizeBytes) ?: "size unknown"})"
            fileInfos.isNotEmpty() -> {
                val total = fileInfos.sumOf { it.fileSizeBytes }
                "${fileInfos.size} files (${humanFileSize(total) ?: "size unknown"})"
            }
            else -> "No files"
        }

        // fixedSizeMb is passed along with the profile so profileLabel can include the target
        // size.
        val profileText = profileLabel(profile, settings.fixedSizeMb)

        // Legacy containers (flv/3gp/m4v) are labelled H.264 unless h264/x264 was already requested.
        val forcedCodecRequest = legacyContainerFormats.any { it.equals(outputFormat, ignoreCase = true) } &&
            !videoCodec.equals("h264", ignoreCase = true) && !videoCodec.equals("x264", ignoreCase = true)
        // Only h264 and x264 prevent the forced label. For example, format "3gp" with codec "h265"
        // shows "H.264 (forced by the 3GP container)", and "avc" with flv shows the forced label
        // too.
        val videoCodecText = if (forcedCodecRequest) {
            "H.264 (forced by the ${outputFormat.uppercase(Locale.US)} container)"
        } else {
            // Aliases collapse to one label. For example, "hevc" shows "H.265 (HEVC)", and an
            // unrecognised codec is shown in upper case.
            when (videoCodec.lowercase(Locale.US)) {
                "x264", "h264", "avc" -> "H.264"
                "x265", "h265", "hevc" -> "H.265 (HEVC)"
                else -> videoCodec.uppercase(Locale.US)
            }
        }
        val outputFormatText = outputFormat.uppercase(Locale.US)

        // Only the first file's dimensions are used, even when there are several files. An empty
        // list shows "Same as source".
        val resolutionText = first?.let {
            // Unknown dimensions become 0, and the checks below treat 0 as unknown.
            val originalWidth = it.width ?: 0
            val originalHeight = it.height ?: 0

            // A requested height below the source's shows the scaled output size (width rounded up,
            // height down to even); an unparseable request or an unknown source height shows the
            // request as written.
            val targetResolution = settings.resolution
            if (targetResolution != null) {
                // The request " 720P " parses to 720. Values such as "1080i", "abc" or "0p" parse
                // to null and are shown as written.
                val requestedHeight = targetResolution.trim().removeSuffix("p").removeSuffix("P").toIntOrNull()
                    ?.takeIf { it > 0 }
                if (requestedHeight == null || originalHeight <= 0) return@let targetResolution
                // A request at or above the source height falls through to the width/height,
                // percent and preset branches below.
                if (originalHeight > requestedHeight) {
                    // For a 1920×1080 source and "720p", the width is 720*1920/1080 = 1280. When
                    // the source width is unknown, 16:9 is assumed, so 720*16/9 = 1280.
                    val outWidth = if (originalWidth > 0 && originalHeight > 0) requestedHeight * originalWidth / originalHeight else requestedHeight * 16 / 9
                    // For a 1280×720 source and "361p", the width is 361*1280/720 = 641, which is
                    // rounded up to 642.
                    val evenWidth = if (outWidth % 2 != 0) outWidth + 1 else outWidth
                    // Clearing the low bit rounds the height down to even, so 361 becomes 360 and
                    // the result is "361p (642×360)".
                    return@let "$targetResolution (${evenWidth}×${requestedHeight and 1.inv()})"
                }
            }

            val width = settings.width
            val height = settings.height
            // Explicit width and height take priority. A percent is shown only for LOSSY, and
            // otherwise the preset or same-as-source text is used.
            when {
                width != null && height != null -> "$width×$height"
                settings.resolutionPercent != null && profile == CompressionTargetProfile.LOSSY ->
                    "${settings.resolutionPercent}% of source"
                else -> {
                    // Preset profiles divide each side of the source by this factor.
                    val multiplier = when (profile) {
                        CompressionTargetProfile.SMALL,
                        CompressionTargetProfile.SMALL_HIGH_QUALITY -> 3
                        CompressionTargetProfile.MEDIUM,
                        CompressionTargetProfile.MEDIUM_HIGH_QUALITY -> 2
                        else -> null
                    }
                    if (multiplier != null) {
                        // Integer division gives 33 for SMALL and 50 for MEDIUM. For example,
                        // 1920×1080 becomes "33% of source (640×360)", and a width of 1366 becomes
                        // 455, rounded down to 454.
                        val percent = 100 / multiplier
                        if (originalWidth > 0 && originalHeight > 0) {
                            "$percent% of source (${(originalWidth / multiplier) and 1.inv()}×${(originalHeight / multiplier) and 1.inv()})"
                        } else {
                            "$percent% of source"
                        }
                    } else if (originalWidth > 0 && originalHeight > 0) {
                        "Same as source (${originalWidth}×${originalHeight})"
                    } else {
                        "Same as source"
                    }
                }
            }
        } ?: "Same as source"

        // Only an explicit true means the audio is removed. Null or false falls through to
        // describing the channel.
        val audioText = if (settings.removeAudio == true) {
            "Removed"
        } else {
            // Values other than original, mono and stereo, such as "5.1", are shown unchanged.
            val channel = settings.audioChannel ?: rules.audioChannel.defaultValue
            val channelText = when (channel.lowercase(Locale.US)) {
                "original" -> "Original track kept"
                "mono" -> "Mono"
                "stereo" -> "Stereo"
                else -> channel
            }
            // The high-quality suffix is added only when highQualityAudio is exactly true.
            if (settings.highQualityAudio == true) "$channelText (high quality)" else channelText
        }

        // The word "encode" is dropped from the speed preset label.
        val speedText = (settings.speed ?: rules.compressionSpeed.defaultValue)
            .split(Regex("\\s+"))
            .filter { it.isNotEmpty() && !it.equals("encode", ignoreCase = true) }
            .joinToString(" ") { word -> word.replaceFirstChar { c -> c.titlecase(Locale.US) } }
            .ifEmpty { settings.speed ?: rules.compressionSpeed.defaultValue }

        // The metadata line comes from the catalog's preserveMetadata flag, not from the plan's
        // settings.
        val metadataText = if (catalog.preserveMetadata) "Preserved" else "Not preserved"
        // A null or blank file name shows "Same as source".
        val outputNameText = settings.outputFileName?.takeIf { it.isNotBlank() } ?: "Same as source"

        // Fixed facts always appear in this order. Optional facts appear only when their setting
        // is non-null, so the list can grow or shrink between plans.
        val facts = buildList {
            add("Source: $originText")
            add("Profile: $profileText")
            add("Codec: $videoCodecText")
            add("Format: $outputFormatText")
            add("Resolution: $resolutionText")
            // The first letter is title-cased, so "high" shows "High".
            settings.qualityLevel?.let { add("Quality: " + it.replaceFirstChar { c -> c.titlecase(Locale.US) }) }
            settings.videoBitrateKbps?.let { add("Video bitrate: ${it.toInt()} kbps") }
            // A LOSSY plan that also sets videoBitrateKbps produces two "Video bitrate" lines, one
            // in kbps and one as a percent.
            if (profile == CompressionTargetProfile.LOSSY) {
                settings.bitratePercent?.let { add("Video bitrate: ${it.toInt()}% of source") }
            }
            // When highQualityAudio is true the audio percent is left out, in line with the
            // schema's statement that high-quality audio overrides audioBitratePercent.
            if (settings.highQualityAudio != true) {
                settings.audioBitratePercent?.let { add("Audio bitrate: ${it.toInt()}% of source") }
            }
            settings.frameRate?.let { add("Frame rate: ${it.toInt()} fps") }
            add("Audio: $audioText")
            add("Speed: $speedText")
            add("Metadata: $metadataText")
            add("Output name: $outputNameText")
        }

        // The arguments are positional, so their order must match PlanSummary's parameter order.
        // Any reordering would silently put text into the wrong fields.
        return PlanSummary(
            facts,
            originText,
            profileText,
            outputFormatText,
            videoCodecText,
            resolutionText,
            speedText,
            audioText,
            metadataText,
            outputNameText
        )
    }

    companion object {
        /**
         * An inclusive range from 10 to 100, the same bounds the lossy schema gives for
         * resolutionPercent and bitratePercent.
         */
        val PERCENT_RANGE = 10..100

        /**
         * Lower-case names. buildPlanSummary compares them with the output format ignoring case,
         * so "FLV" also matches.
         */
        val legacyContainerFormats = setOf("flv", "3gp", "m4v")
    }
}
