/*
 * Holds an Identifiable progress card for one file, with nullable progress, byte count, thumbnail
 * and terminal state.
 */
package app.chat.ui

import app.graphics.BitmapResult
import com.valronia.video_compressor.iva.presentation.chat.ProgressTerminal

data class ProgressCardMessage(override val id: Long, val fileName: String, val progress: Int?, val runningBytes: Long?, val thumbnail: BitmapResult?, val terminal: ProgressTerminal?) : Identifiable
