/*
 * Holds fixed reference data for chat-driven compression as static lists built once when the class
 * is first initialized. The data covers the default profile, destination size caps,
 * phrase-to-setting hints, failure remedies, engine limitations, unsupported inputs and output
 * notes. The entries refer to each other by setting name. An intent hint points at the size-cap
 * values, and the failure fallback names the same MEDIUM profile as defaultProfile. The class has
 * only static members and is declared abstract. Its lists use raw List types, so readers must cast
 * elements to DestinationSizeCap, IntentHint, FailureRecoveryHint or String.
 */
package app.compression;

import kotlin.collections.CollectionsKt;
import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile;

import java.util.List;

public abstract class CompressionCatalog {
    /**
     * This is the same profile the generic-failure fallback in troubleshootingTips recommends.
     */
    public static final CompressionTargetProfile defaultProfile;
    /**
     * Each DestinationSizeCap pairs a destination name with a size cap in megabytes, from 10 to
     * 50. The destination intent hint maps fitToSize.fixedSizeMb to the matching cap, so a 25 MB
     * entry yields fixedSizeMb = 25.
     */
    public static final List destinationSizeCaps;
    /**
     * Each IntentHint pairs a comma-separated set of user phrases with the setting they translate
     * to. For example, "no sound, muted" maps to removeAudio = true.
     */
    public static final List intentMappings;
    /**
     * Each FailureRecoveryHint pairs an error symptom with a remedy. The aggressive-target remedy
     * raises fixedSizeMb by about 30%, so a 16 MB target becomes roughly 21 MB (16 × 1.3 = 20.8).
     */
    public static final List troubleshootingTips;
    /**
     * These are plain-text statements of what the engine cannot do, such as having no subtitles or
     * metadata, always re-encoding, and flv forcing h264.
     */
    public static final List engineLimitations;
    /**
     * Audio-only and image inputs are listed here because they have no video stream to compress.
     */
    public static final List unsupportedInputs;
    /**
     * These notes describe output storage and naming: collisions get _1, _2 suffixes. They also
     * say that target sizes are approximate and how long a job takes.
     */
    public static final List outputNotes;

    static {
        // All fields are assigned here in declaration order, so each one is non-null by the time
        // any static field is first read. Each listOf call keeps its array order.
        defaultProfile = CompressionTargetProfile.MEDIUM;
        destinationSizeCaps = CollectionsKt.listOf(new DestinationSizeCap[]{new DestinationSizeCap("WhatsApp", 16), new DestinationSizeCap("Gmail", 25), new DestinationSizeCap("Yahoo Mail", 25), new DestinationSizeCap("Outlook", 10), new DestinationSizeCap("Hotmail", 10), new DestinationSizeCap("Gmax", 50)});
        intentMappings = CollectionsKt.listOf(new IntentHint[]{new IntentHint("old android, older phone, must play everywhere", "videoCodec = h264 (broadest playback support)"), new IntentHint("modern devices only, smaller at same quality", "videoCodec = h265 (HEVC)"), new IntentHint("destination platform (whatsapp, gmail, outlook…)", "profile = TARGET_SIZE with fitToSize.fixedSizeMb = the matching destinationSizeCaps value"), new IntentHint("under N MB, max N MB, fit to size", "profile = TARGET_SIZE with fitToSize.fixedSizeMb = N"), new IntentHint("no sound, muted, silent, drop the audio", "removeAudio = true"), new IntentHint("mono audio, single channel, voice memo, podcast", "audioChannel = mono"), new IntentHint("clear audio, best sound, keep the audio crisp", "highQualityAudio = true"), new IntentHint("screen recording, tutorial, text/UI must stay sharp", "profile = HIGH_QUALITY, or a *_HIGH_QUALITY profile"), new IntentHint("in a rush, asap, fastest", "compressionSpeed = fast"), new IntentHint("best quality, take your time", "profile = HIGH_QUALITY with compressionSpeed = normal"), new IntentHint("just shrink it a bit, keep it close to the original", "profile = LOSSY with lossy.resolutionPercent / lossy.bitratePercent (10–100)"), new IntentHint("make it as small as possible, tiny", "profile = SMALL")});
        troubleshootingTips = CollectionsKt.listOf(new FailureRecoveryHint[]{new FailureRecoveryHint("encoder/codec error, unknown codec", "swap videoCodec (h264 ↔ h265), or set outputFormat = mp4"), new FailureRecoveryHint("target too aggressive, bitrate too low to encode", "raise fitToSize.fixedSizeMb ~30%, or switch TARGET_SIZE → LOSSY with lossy.bitratePercent"), new FailureRecoveryHint("encoder abort on dimensions / scale error", "use a preset profile, or send even custom width/height"), new FailureRecoveryHint("I/O error, no such file, permission denied", "not a settings issue — don't retry; ask the user to re-import the file"), new FailureRecoveryHint("unparseable / generic failure", "safe fallback: videoCodec = h264 + profile = MEDIUM + outputFormat = mp4")});
        engineLimitations = CollectionsKt.listOf(new String[]{"No hardware acceleration — the engine encodes in software with libx264 / libx265 only; there is no GPU/MediaCodec toggle.", "Metadata is NOT preserved — the engine always writes -map_metadata 0, so timestamps/location/tags are dropped. There is no keepMetadata option.", "Subtitles are dropped — the chat path can't map subtitle streams, so output has no subtitles. Don't promise subtitle handling.", "Audio is limited — keep the default audio track or remove it (removeAudio); audio is always re-encoded to AAC and the codec can't be chosen. You can set the channel layout (audioChannel = original/mono/stereo/2.1/5.1/7.1), an audioBitratePercent (5–150% of source), and a higher-quality tier (highQualityAudio) — but highQualityAudio uses a VBR tier that overrides audioBitratePercent, and there is no per-track selection.", "Always re-encodes — there is no stream-copy / passthrough; every job fully re-encodes the video.", "Batch requests use one shared settings object for all fileIds; there are no per-file overrides.", "Editing tools are not part of the chat compression settings — don't promise crop, trim, merge, rotate, watermark, color grade, speed change, or transcription from this compression catalog.", "Codecs/formats are restricted — only h264/h265 video and mp4/mkv/mov/m4v/3gp/avi/flv/ts/mts/m2ts containers; anything else (VP9, AV1, WEBM, …) is rejected. flv always encodes h264 (the container can't carry h265)."});
        unsupportedInputs = CollectionsKt.listOf(new String[]{"Audio-only files (.mp3, .m4a, .wav, .flac, .aac, .ogg) — there is no video stream to compress.", "Images / image sequences (.jpg, .png, .gif) — not a video."});
        outputNotes = CollectionsKt.listOf(new String[]{"Saved to the app's storage and registered in the gallery; from the result card the user can Play, Compare, Save, Share, or Delete.", "Filename: a custom output name is used if given, else the source name is kept. Collisions never overwrite — the engine appends _1, _2, … to keep it unique.", "Target size is approximate — a fit-to-size job lands near the requested MB, not exactly on it.", "Timing: roughly the clip's duration for 1080p at normal speed on a typical device; longer with h265, high-quality profiles, an aggressive target, or older hardware."});
    }
}
