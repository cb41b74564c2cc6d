/*
 * Folds a stream of chat chunks into holders shared with the caller: reply text, tool-call
 * builders, steps, stop reason and error. On each text delta, the whole reply so far is cleaned
 * through ToolCallParser and pushed to the listener as a preview.
 */
package app.actions

import app.chat.ChatChunk
import app.chat.ChatError
import app.chat.GestureHelper
import app.chat.ToolCallBuilder
import app.chat.ToolCallBuilders
import com.valronia.video_compressor.iva.network.chat.StopReason
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ChunkCollector(
    private val builders: ToolCallBuilders,
    private val errorRef: Ref.ObjectRef<ChatError?>,
    private val textRef: Ref.ObjectRef<String>,
    private val listener: SuspendableRunner,
    private val stepsRef: Ref.ObjectRef<List<GestureHelper>?>,
    private val stopReasonRef: Ref.ObjectRef<StopReason?>,
) : FlowCollector<ChatChunk> {
    override suspend fun emit(value: ChatChunk) {
        // An error is recorded, and the rest of that chunk is ignored, including its text and tool
        // calls.
        val err = value.error
        if (err != null) {
            errorRef.element = err
            return
        }
        val textDelta = value.text
        if (textDelta != null) {
            // Deltas are appended, so each preview is rebuilt from the full reply rather than from
            // the new delta alone.
            textRef.element = textRef.element + textDelta
            // normalizeKey keeps only lowercase letters, so "No re" becomes "nore". That is a
            // prefix of "noreply", so the preview stays hidden, while "Hello" becomes "hello" and
            // is shown.
            val normalizedContent =
                ToolCallParser
                    .normalizeKey(textRef.element)
            // Hold back the preview while the text may still become a "no reply" marker
            val suppressRemainder =
                normalizedContent.isNotEmpty() &&
                    ToolCallParser.noReplyKeys.any { key ->
                        key.startsWith(normalizedContent)
                    }
            if (!suppressRemainder) {
                val rawPreview = textRef.element
                val parsed = ToolCallParser.parse(rawPreview)
                // Button placeholders from parse are dropped and any suggestion array is cut off.
                // Then an unclosed "<<<" block and a half-typed tag at the end are removed.
                val parsed2 = ToolCallParser.parseToolArray(parsed.first.filter { it != '\uFFFC' })
                val parsed3 =
                    ToolCallParser.danglingTagPattern.replace(
                        ToolCallParser.unclosedTagPattern.replace(parsed2.first, ""),
                        "",
                    )
                var cleanPreview2 = ToolCallParser.trailingTagPattern.replace(parsed3, "")
                // Trailing whitespace is trimmed only when something was stripped, so plain
                // streamed text keeps its trailing spaces.
                if (cleanPreview2.length != rawPreview.length) {
                    cleanPreview2 = cleanPreview2.trimEnd()
                }
                val preview = cleanPreview2
                if (!preview.isBlank()) {
                    val onPartial = listener.onPartialText
                    onPartial?.invoke(preview, false, emptyList())
                }
            }
        }
        val tcDeltas = value.toolCalls
        if (tcDeltas.isNotEmpty()) {
            // Deltas with the same index merge into one builder. Title and tool take the latest
            // value, and argument fragments are concatenated in arrival order.
            tcDeltas.forEach { delta ->
                val builder = builders.byIndex.getOrPut(delta.index) { ToolCallBuilder() }
                delta.title?.let { builder.title = it }
                delta.tool?.let { builder.tool = it }
                delta.group?.let { group ->
                    group.title?.let { builder.groupTitle = it }
                    group.args?.let { builder.args.append(it) }
                }
            }
        }
        // Steps and stop reason each keep the last non-null value seen.
        value.steps?.let { stepsRef.element = it }
        value.stopReason?.let { stopReasonRef.element = it }
    }
}
