/*
 * Holds one job update: phase, progress, name, output size and batch, each of them nullable.
 */
package app.chat.ui

import app.actions.JobQueued as ChatBatch
import com.valronia.video_compressor.iva.domain.chat.JobPhase

data class JobTick(val status: JobPhase?, val progress: Int?, val name: String?, val outputBytes: Long?, val batch: ChatBatch?)
