package aichat.ui

import com.valronia.video_compressor.iva.domain.chat.JobPhase

/** How one file of a finished batch ended: its phase, sizes and the error shown to the user. */
data class BatchFileResult(val phase: JobPhase, val outputSize: Long?, val originalSize: Long?, val error: String?)
