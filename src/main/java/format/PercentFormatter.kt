package format

/**
 * Names of the compression failure kinds (the codes of BugReporter.classifyError).
 */
object PercentFormatter {
    @JvmStatic
    fun errorTypeName(code: Int): String = when (code) {
        1 -> "cancelled"
        2 -> "no_space_left"
        3 -> "permission_denied"
        4 -> "file_exists"
        5 -> "bad_file_descriptor"
        6 -> "decoder_not_found"
        7 -> "no_stream"
        8 -> "corrupt_input"
        9 -> "invalid_encoder_parameters"
        10 -> "encoding_failed"
        11 -> "file_not_found"
        12 -> "preflight_input_not_accessible"
        13 -> "preflight_output_not_writable"
        else -> "other"
    }
}
