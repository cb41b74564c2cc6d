/*
 * Wraps selectFilesForProcessing as a suspend step that ignores its MediaContext and RequestData
 * arguments and forwards the captured files, selection and store.
 */
package app.pipeline

import app.data.RequestData
import app.media.AudioMedia
import app.media.MediaContext
import app.request.TimeoutRequest

internal fun selectionProcessingStep(
    itemStore: AudioMedia,
    files: List<*>,
    selected: Set<*>
): suspend (MediaContext, TimeoutRequest, Any, RequestData) -> Any? = { _, request, content, _ ->
    selectFilesForProcessing(files, selected, itemStore, request, content)
}
