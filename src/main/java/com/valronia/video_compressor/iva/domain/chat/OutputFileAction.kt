package com.valronia.video_compressor.iva.domain.chat

/**
 * Outcome of an output-file action. [OK] is the success marker; the rest are refusals.
 * [wire] is the serialized token.
 */
enum class OutputFileAction(val wire: String) {
    /**
     * OK is the sole success value; every other entry is a refusal with its own token.
     */
    OK("ok"),
    CONFIRM_SHOWN("confirmShown"),
    UNKNOWN_FILE("unknownFile"),
    OUTPUT_MISSING("outputMissing"),
    ORIGINAL_UNKNOWN("originalUnknown"),
    ORIGINAL_MISSING("originalMissing"),
}
