package com.valronia.video_compressor.iva.domain.chat

/** Outcome of a job cancel request; [wire] is its serialized token. */
enum class CancelOutcome(val wire: String) {
    /**
     * Renaming an entry leaves its token unchanged; editing a wire string changes the serialized
     * form.
     */
    CANCELLING("cancelling"),
    ALREADY_SUCCEEDED("alreadySucceeded"),
    ALREADY_FAILED("alreadyFailed"),
    ALREADY_CANCELLED("alreadyCancelled"),
    UNKNOWN_JOB("unknownJob"),
}
