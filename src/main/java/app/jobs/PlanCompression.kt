/*
 * Handles the chat's plan-compression tool call. It checks the fileIds array, looks each id up in
 * the agent's imported-file metadata, parses the settings object into CompressionSettings, checks
 * value ranges, and then stores a pending plan. Each stage returns a failed tool.result as soon as
 * it finds anything, so a later stage's problems show only once the earlier ones are gone; within
 * a stage, all findings go out in one reply. On success it fills lossy defaults, builds a preview
 * from the agent's capabilities and saves the plan in the agent's pendingJobs under a fresh id,
 * which the reply carries.
 */
package app.jobs

import aichat.ui.IvaJobManager as CompressionJobController
import app.actions.Compression as PendingPlan
import app.actions.ToolResult
import app.chat.MediaFileInfo as ImportedFile
import app.chat.ValidationError
import app.chat.tools.CompressionTools as PlanCompressionTool
import app.chat.tools.QualityLevels
import app.chat.tools.readBoolean
import app.chat.tools.readInt
import app.chat.tools.readObject
import app.chat.tools.readString
import app.chat.tools.result
import app.compression.CompressionSettings
import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile
import java.util.Locale
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** The file ids read from a plan request, whether they were missing, and what could not be read. */
private class FileIdsParseResult(val ids: List<String> = emptyList(), val missing: Boolean = false, val errors: List<ValidationError> = emptyList())

/** The settings read from a plan request, or what was missing and wrong in them. */
private class SettingsParseResult(val settings: CompressionSettings? = null, val missing: List<String> = emptyList(), val errors: List<ValidationError> = emptyList())

/** Validates a compression request and stores it as a pending plan awaiting confirmation. */
fun planCompressionBlock(tool: PlanCompressionTool): suspend (JsonObject) -> ToolResult = { args ->
    planCompression(tool, args)
}

/**
 * The whole check runs synchronously and only the final step writes shared state, so a failed call
 * leaves pendingJobs untouched.
 */
private fun planCompression(tool: PlanCompressionTool, args: JsonObject): ToolResult {
    // host is the tool's agent; the id lookup and the capability call cast it to the job manager
    // type, which throws for any other agent, while pendingJobs is reached without a cast.
    val host = tool.agent
    val fileIdsElement = args["fileIds"]
    // There are three outcomes: an absent key (missing), a wrong shape (an error), or the ids read
    // from a non-empty array together with any per-entry errors.
    val parsedIds = if (fileIdsElement == null) {
        FileIdsParseResult(missing = true)
    } else {
        // A string, number or object in place of the array fails here, for example "fileIds":
        // "abc".
        val array = fileIdsElement as? JsonArray
        if (array == null) {
            FileIdsParseResult(errors = listOf(ValidationError("fileIds", "must be an array of strings.")))
        } else if (array.isEmpty()) {
            FileIdsParseResult(
                errors = listOf(ValidationError("fileIds", "must be a non-empty array; supply the imported file id."))
            )
        } else {
            val errors = ArrayList<ValidationError>()
            val ids = ArrayList<String>()
            // Each non-string entry is reported with its index. Valid ids are still collected but
            // are not used once any error exists.
            array.forEachIndexed { index, element ->
                val id = (element as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
                // Only quoted JSON strings count: ["a", 5, null] gives errors for fileIds[1] and
                // fileIds[2], while a quoted "5" would pass.
                if (id == null) {
                    errors.add(ValidationError("fileIds[$index]", "every entry must be a string."))
                }
                if (id != null) {
                    ids.add(id)
                }
            }
            FileIdsParseResult(ids = ids, errors = errors)
        }
    }
    val idErrors = parsedIds.errors
    val fileIds = parsedIds.ids
    // A missing fileIds is reported on its own, before any entry errors.
    if (parsedIds.missing) {
        // Absence goes in the missing list, not the errors list.
        return tool.result(success = false, missing = listOf("fileIds"))
    }
    if (idErrors.isNotEmpty()) {
        // Entry errors are reported before any id is looked up, so an unknown id next to a bad
        // entry only shows once the bad entry is fixed.
        return tool.result(success = false, errors = idErrors)
    }

    val files = ArrayList<ImportedFile>()
    val lookupErrors = ArrayList<ValidationError>()
    // Every unknown id is reported, not just the first, and a repeated id adds the same file
    // twice.
    fileIds.forEachIndexed { index, fileId ->
        val file = (host as CompressionJobController).metadataById[fileId]
        if (file == null) {
            lookupErrors.add(
                ValidationError("fileIds[$index]", "unknown fileId '$fileId'. Use exact ids from the files_imported event.")
            )
        } else {
            files.add(file)
        }
    }
    if (lookupErrors.isNotEmpty()) {
        // No settings are examined while any id is unknown.
        return tool.result(success = false, errors = lookupErrors)
    }

    // This is checked only after every file id has resolved; an absent settings key is reported as
    // missing.
    val settingsElement = args["settings"] ?: return tool.result(success = false, missing = listOf("settings"))
    fileIds.first()
    // The capabilities are read once: their option values check the strings below, and the same
    // object goes to the preview.
    val options = (host as CompressionJobController).capabilities()
    val supported = options.rules
    val settingsObject = settingsElement as? JsonObject
    // A settings value that is not an object ends with this single error, and no field is read.
    val parsedSettings = if (settingsObject == null) {
        SettingsParseResult(errors = listOf(ValidationError("settings", "settings must be a JSON object.")))
    } else {
        val missing = ArrayList<String>()
        val errors = ArrayList<ValidationError>()
        // knownKeys must list every field read below; a key that is read but absent here would be
        // rejected as unsupported.
        val knownKeys = setOf(
            "profile", "outputFormat", "videoCodec", "compressionSpeed", "removeAudio", "audioChannel",
            "audioBitratePercent", "highQualityAudio", "output", "lossy", "custom", "fitToSize"
        )
        // Unknown top-level keys are reported as errors rather than ignored.
        for (key in settingsObject.keys - knownKeys) {
            // For example, a key "bitrate" yields an error at settings.bitrate.
            errors.add(ValidationError("settings.$key", "not supported by the Android compression validator."))
        }
        // Every read gets the same errors and missing lists, so findings from all fields collect
        // into one reply.
        val profileName = tool.readString("profile", "profile", errors, missing, settingsObject)
        // An absent profile also leaves profile null, so the when below checks no sub-object.
        val profile = if (profileName != null) {
            // This is an exact, case-sensitive match on the enum constant name: "LOSSY" matches
            // and "lossy" does not.
            val match = CompressionTargetProfile.entries.firstOrNull { it.name == profileName }
            if (match == null) {
                errors.add(ValidationError("settings.profile", "unsupported profile '$profileName'"))
            }
            match
        } else {
            null
        }
        val outputFormat = tool.readString("outputFormat", "outputFormat", errors, missing, settingsObject)
        val videoCodec = tool.readString("videoCodec", "videoCodec", errors, missing, settingsObject)
        val compressionSpeed = tool.readString("compressionSpeed", "compressionSpeed", errors, missing, settingsObject)
        val removeAudio = tool.readBoolean("removeAudio", "removeAudio", errors, missing, settingsObject)
        val audioChannel = tool.readString("audioChannel", "audioChannel", errors, missing, settingsObject)
        val audioBitratePercent =
            tool.readInt("audioBitratePercent", "audioBitratePercent", errors, missing, settingsObject)
        val highQualityAudio = tool.readBoolean("highQualityAudio", "highQualityAudio", errors, missing, settingsObject)

        // output is required for every profile, unlike the three profile sub-objects.
        val output = tool.readObject(settingsObject, errors, "output")
        if (output == null) {
            missing.add("settings.output")
        }
        if (output != null) {
            for (key in output.keys - setOf("fileName", "useOriginalFileName")) {
                errors.add(ValidationError("settings.output.$key", "not supported."))
            }
        }
        // fileName comes back non-null only when a non-blank name is given and useOriginalFileName
        // is not true; for example, {"fileName": "clip", "useOriginalFileName": false} keeps
        // "clip".
        val fileName = if (output != null) {
            val name = tool.readString("fileName", "output.fileName", errors, missing, output)
            val useOriginalFileName =
                tool.readBoolean("useOriginalFileName", "output.useOriginalFileName", errors, missing, output)
            // A blank or absent fileName is an error even when useOriginalFileName is true.
            if (name != null && !name.isBlank()) {
                // With useOriginalFileName set to true, fileName is dropped (null) even though a
                // valid name was given.
                if (useOriginalFileName == true) null else name
            } else {
                errors.add(ValidationError("settings.output.fileName", "can't be blank."))
                null
            }
        } else {
            null
        }

        // Codec, format, speed and channel values are matched case-insensitively against the
        // supported option values.
        if (videoCodec != null && supported.videoCodec.values.none { it.equals(videoCodec, ignoreCase = true) }) {
            // Matched values are stored as typed, not replaced by the supported spelling; for
            // example, "H264" passes against a supported "h264" and stays "H264".
            errors.add(ValidationError("settings.videoCodec", "unsupported videoCodec '$videoCodec'"))
        }
        if (outputFormat != null && supported.outputFormat.values.none { it.equals(outputFormat, ignoreCase = true) }) {
            errors.add(ValidationError("settings.outputFormat", "unsupported outputFormat '$outputFormat'"))
        }
        if (compressionSpeed != null &&
            supported.compressionSpeed.values.none { it.equals(compressionSpeed, ignoreCase = true) }
        ) {
            errors.add(ValidationError("settings.compressionSpeed", "unsupported compressionSpeed '$compressionSpeed'"))
        }
        if (audioChannel != null && supported.audioChannel.values.none { it.equals(audioChannel, ignoreCase = true) }) {
            errors.add(ValidationError("settings.audioChannel", "unsupported audioChannel '$audioChannel'"))
        }

        // The three sub-objects are read and key-checked whatever the profile, so an unknown key
        // inside a forbidden sub-object adds its own error as well.
        val lossy = tool.readObject(settingsObject, errors, "lossy")
        val custom = tool.readObject(settingsObject, errors, "custom")
        val fitToSize = tool.readObject(settingsObject, errors, "fitToSize")
        if (lossy != null) {
            for (key in lossy.keys - setOf("resolutionPercent", "bitratePercent")) {
                errors.add(ValidationError("settings.lossy.$key", "not supported."))
            }
        }
        if (custom != null) {
            for (key in custom.keys - setOf("width", "height", "videoBitrateKbps", "frameRate", "qualityLevel")) {
                errors.add(ValidationError("settings.custom.$key", "not supported."))
            }
        }
        if (fitToSize != null) {
            for (key in fitToSize.keys - setOf("fixedSizeMb")) {
                errors.add(ValidationError("settings.fitToSize.$key", "not supported."))
            }
        }

        // Fields that the chosen profile does not read stay null in the built settings.
        var width: Int? = null
        var height: Int? = null
        var videoBitrateKbps: Int? = null
        var qualityLevel: String? = null
        var fixedSizeMb: Int? = null
        var resolutionPercent: Int? = null
        var bitratePercent: Int? = null
        var frameRate: Int? = null
        // Each profile requires its own sub-object and forbids the other two. Preset profiles
        // forbid all three. With an unrecognised profile, no sub-object is read.
        when (profile) {
            null -> {
            }
            CompressionTargetProfile.LOSSY -> {
                if (lossy == null) {
                    missing.add("settings.lossy")
                }
                if (custom != null) {
                    errors.add(ValidationError("settings.custom", "must be omitted when profile is Lossy Compression."))
                }
                if (fitToSize != null) {
                    errors.add(ValidationError("settings.fitToSize", "must be omitted when profile is Lossy Compression."))
                }
                if (lossy != null) {
                    // Both percents are read here, but their range checks wait until after the
                    // settings are built.
                    resolutionPercent =
                        tool.readInt("resolutionPercent", "lossy.resolutionPercent", errors, missing, lossy)
                    bitratePercent = tool.readInt("bitratePercent", "lossy.bitratePercent", errors, missing, lossy)
                }
            }
            CompressionTargetProfile.CUSTOM -> {
                if (custom == null) {
                    missing.add("settings.custom")
                }
                if (lossy != null) {
                    errors.add(ValidationError("settings.lossy", "must be omitted when profile is Custom."))
                }
                if (fitToSize != null) {
                    errors.add(ValidationError("settings.fitToSize", "must be omitted when profile is Custom."))
                }
                if (custom != null) {
                    width = tool.readInt("width", "custom.width", errors, missing, custom)
                    height = tool.readInt("height", "custom.height", errors, missing, custom)
                    videoBitrateKbps =
                        tool.readInt("videoBitrateKbps", "custom.videoBitrateKbps", errors, missing, custom)
                    frameRate = tool.readInt("frameRate", "custom.frameRate", errors, missing, custom)
                    // qualityLevel is kept as a string here and matched against QualityLevels only
                    // after the settings are built.
                    qualityLevel = tool.readString("qualityLevel", "custom.qualityLevel", errors, missing, custom)
                }
            }
            CompressionTargetProfile.TARGET_SIZE -> {
                if (fitToSize == null) {
                    missing.add("settings.fitToSize")
                }
                if (lossy != null) {
                    errors.add(ValidationError("settings.lossy", "must be omitted when profile is Fit to Size."))
                }
                if (custom != null) {
                    errors.add(ValidationError("settings.custom", "must be omitted when profile is Fit to Size."))
                }
                if (fitToSize != null) {
                    // fixedSizeMb is compared with the input files' sizes only after parsing.
                    fixedSizeMb = tool.readInt("fixedSizeMb", "fitToSize.fixedSizeMb", errors, missing, fitToSize)
                }
            }
            else -> {
                if (lossy != null) {
                    errors.add(ValidationError("settings.lossy", "must be omitted for preset profiles."))
                }
                if (custom != null) {
                    errors.add(ValidationError("settings.custom", "must be omitted for preset profiles."))
                }
                if (fitToSize != null) {
                    errors.add(ValidationError("settings.fitToSize", "must be omitted for preset profiles."))
                }
            }
        }

        // Settings are built only when nothing is missing, no error was found and the profile name
        // matched. Otherwise both lists are returned together.
        if (missing.isEmpty() && errors.isEmpty() && profile != null) {
            // The constructor arguments are positional, so their order must follow
            // CompressionSettings; the three nulls are parameters this tool never fills.
            SettingsParseResult(
                settings = CompressionSettings(
                    profile, width, height, null, videoBitrateKbps, audioBitratePercent, videoCodec, outputFormat,
                    compressionSpeed, qualityLevel, fixedSizeMb, resolutionPercent, bitratePercent, null, null,
                    removeAudio, audioChannel, highQualityAudio, frameRate, fileName
                )
            )
        } else {
            // Missing fields and errors travel together so that the reply can list both.
            SettingsParseResult(null, missing, errors)
        }
    }

    val settingsErrors = parsedSettings.errors
    val settingsMissing = parsedSettings.missing
    // An empty list is passed as null, so the reply carries only the lists that have entries.
    if (!(settingsMissing.isEmpty() && settingsErrors.isEmpty())) {
        return tool.result(
            success = false,
            missing = settingsMissing.ifEmpty { null },
            errors = settingsErrors.ifEmpty { null }
        )
    }
    // Reached only if parsing produced neither settings nor any finding.
    var settings = parsedSettings.settings
        ?: return tool.result(success = false, errors = listOf(ValidationError("settings", "settings malformed.")))

    // Values are read back from the built settings, so the checks below see exactly what the plan
    // would use.
    val bitratePercent = settings.bitratePercent
    val resolutionPercent = settings.resolutionPercent
    val fixedSizeMb = settings.fixedSizeMb
    // targetProfile is non-null here, because settings are built only with a matched profile.
    val profile = settings.targetProfile
    val percentRange = PlanCompressionTool.PERCENT_RANGE
    val problems = ArrayList<ValidationError>()
    // The range checks below run only after parsing has fully succeeded, and all of their problems
    // are reported in one reply.
    if (fixedSizeMb != null && fixedSizeMb <= 0) {
        // 0 MB fails; the comparison with the files' sizes comes further down.
        problems.add(ValidationError("settings.fitToSize.fixedSizeMb", "must be greater than 0 MB."))
    }
    val videoBitrateKbps = settings.videoBitrateKbps
    // 0 kbps fails; no upper bound is checked.
    if (videoBitrateKbps != null && videoBitrateKbps <= 0) {
        problems.add(ValidationError("settings.custom.videoBitrateKbps", "must be greater than 0 kbps."))
    }
    val audioBitratePercent = settings.audioBitratePercent
    // Both bounds are inclusive: 5 and 150 pass, while 4 and 151 fail.
    if (audioBitratePercent != null && audioBitratePercent !in 5..150) {
        problems.add(ValidationError("settings.audioBitratePercent", "must be between 5 and 150."))
    }
    val frameRate = settings.frameRate
    // Inclusive: 1 and 120 fps pass, while 0 and 121 fail.
    if (frameRate != null && frameRate !in 1..120) {
        problems.add(ValidationError("settings.custom.frameRate", "must be between 1 and 120 fps."))
    }
    if (resolutionPercent != null && resolutionPercent !in percentRange) {
        // percentRange comes from PlanCompressionTool, but the message states 10 and 100, so the
        // two must be changed together.
        problems.add(ValidationError("settings.lossy.resolutionPercent", "must be between 10 and 100."))
    }
    if (bitratePercent != null && bitratePercent !in percentRange) {
        problems.add(ValidationError("settings.lossy.bitratePercent", "must be between 10 and 100."))
    }
    val qualityLevel = settings.qualityLevel
    // The match against QualityLevels.names ignores case, and the value keeps its typed case.
    if (qualityLevel != null && QualityLevels.names.none { it.equals(qualityLevel, ignoreCase = true) }) {
        problems.add(
            ValidationError(
                "settings.custom.qualityLevel",
                "must be one of ${QualityLevels.names.joinToString(", ")}."
            )
        )
    }
    val fileName = settings.outputFileName
    // A null fileName means either no name or useOriginalFileName set to true, and it skips both
    // checks.
    if (fileName != null) {
        if (fileName.isBlank()) {
            problems.add(ValidationError("settings.output.fileName", "can't be blank."))
        } else if (fileName.contains('/') || fileName.contains('\\')) {
            problems.add(
                ValidationError("settings.output.fileName", "must be a base name only, with no path separators.")
            )
        }
    }
    val width = settings.width
    val height = settings.height
    // width and height must both be set or both be null. When set, they must be positive and even,
    // e.g. 1280x720 passes and 1279x720 fails.
    if ((width == null) != (height == null)) {
        // For example, a width of 1280 with no height fails here.
        problems.add(ValidationError("settings.custom", "width and height must be set together."))
    } else if (width != null && height != null) {
        // When either side is zero or negative, only the positivity error is reported and evenness
        // is not checked, so 0x721 gives one error.
        if (width > 0 && height > 0) {
            if (width % 2 != 0 || height % 2 != 0) {
                problems.add(ValidationError("settings.custom", "width and height must be even numbers."))
            }
        } else {
            problems.add(ValidationError("settings.custom", "width and height must be greater than 0."))
        }
    }
    if (profile == CompressionTargetProfile.TARGET_SIZE && fixedSizeMb != null) {
        // The target size must be below every input file's current size.
        val tooSmall = files.firstOrNull { it.fileSizeBytes > 0L && fixedSizeMb >= it.fileSizeBytes / 1048576.0 }
        // tooSmall is the first file with a known size (more than 0 bytes) whose size in MiB,
        // bytes / 1048576.0, is not above fixedSizeMb. For example, a 52428800-byte file is 50.0
        // MB, so 50 fails and 49 passes. Only that first file is named.
        if (tooSmall != null) {
            // Locale.US keeps the decimal point a '.' whatever the device locale, giving for
            // example "50.0".
            val sizeMb = String.format(Locale.US, "%.1f", tooSmall.fileSizeBytes / 1048576.0)
            problems.add(
                ValidationError(
                    "settings.fitToSize.fixedSizeMb",
                    "$fixedSizeMb MB isn't smaller than ${tooSmall.fileName} ($sizeMb MB) \u2014 pick a smaller size."
                )
            )
        }
    }
    if (problems.isNotEmpty()) {
        return tool.result(success = false, errors = problems)
    }
    // Lossy defaults of 95% resolution and 60% bitrate are filled in only after validation, so
    // they are never range-checked against user input.
    if (profile == CompressionTargetProfile.LOSSY) {
        // copy keeps every other field; values the caller gave are kept, and only nulls are
        // filled.
        settings = settings.copy(
            resolutionPercent = resolutionPercent ?: 95,
            bitratePercent = bitratePercent ?: 60
        )
    }
    // The preview sees the files in fileIds order, repeats included, and the settings after the
    // lossy defaults.
    val preview = tool.buildPlanSummary(files, settings, options)
    // The plan keeps the raw fileIds rather than the resolved files.
    val plan = PendingPlan(fileIds, settings, preview)
    // The plan is stored under a random id and waits there for confirmation; no job is started
    // here.
    val planId = UUID.randomUUID().toString()
    // The planId returned below is the key of this entry in the agent's pendingJobs.
    host.pendingJobs[planId] = plan
    // The success reply carries both the preview and the id under which the plan was stored.
    return tool.result(success = true, preview = preview, planId = planId)
}
