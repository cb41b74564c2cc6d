/*
 * Routes values from the compression job's flows into the chat screen's state held on
 * ChatViewModel: batch lists, progress ticks, results, errors, job events, highlight requests and
 * card actions each reach ChatStateCollector, whose integer kind decides how a value is read.
 * Updates land in two lists, the messages list (batch cards, progress cards, result cards) and the
 * queue rows in statusMessagesState, both keyed by ids drawn from viewModel.messageIds. Ticks,
 * results and errors share mutable view-model fields: lastSessionId and lastTurnId track the open
 * batch and its card, retryCount is the index of the file row being processed, lastMessageId is
 * the current queue row, and pendingUploads maps a batch id to its reserved queue ids. A result or
 * error clears lastMessageId and advances retryCount, so the next running tick takes the next
 * reserved row.
 */
package app.chat.ui

import app.actions.JobQueued as ChatBatch
import app.actions.ChatJobResult
import app.actions.CompareAction
import app.actions.DeleteOriginal
import app.actions.DeleteOutput
import app.actions.PlayAction
import app.actions.AppMarker
import aichat.ui.IvaJobManager
import app.chat.JobUpdatedEvent
import com.valronia.video_compressor.iva.domain.chat.ChatButtonHighlightTarget
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import com.valronia.video_compressor.iva.presentation.chat.ProgressTerminal
import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * The kind is fixed at construction and selects, for every emitted value, the branch that handles
 * it and the type it is cast to; a value of any other type makes the cast throw. Kinds 0 to 5 have
 * their own branches, and every other kind treats the value as the current list of queued batches.
 */
class ChatStateCollector(val viewModel: ChatViewModel, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            5 -> {
                val marker = value as AppMarker
                // For a delete-output marker the pending attachment becomes the latest non-deleted
                // result card with that output path; failing that, a placeholder card with id -1
                // is built whose name is the text after the last '/', so "/movies/a.mp4" gives
                // "a.mp4", while a path ending in '/' leaves that text blank and the whole path is
                // used instead.
                when (marker) {
                    is PlayAction -> viewModel.shareEvents.tryEmit(marker.outputPath)
                    is CompareAction -> marker.sourcePath?.takeIf { it.isNotBlank() }?.let {
                        // The compare request is sent only when the marker has a non-blank source
                        // path; otherwise the action is dropped without any event.
                        viewModel.chatEvents.tryEmit(CompareRequest(marker.outputPath, it))
                    }
                    is DeleteOutput -> viewModel.pendingAttachmentState.value =
                        viewModel.messagesState.value.filterIsInstance<ResultCardMessage>()
                            .lastOrNull { it.outputPath == marker.outputPath && !it.isDeleted }
                            ?: ResultCardMessage(
                                id = -1L,
                                fileName = marker.outputPath.substringAfterLast('/').ifBlank { marker.outputPath },
                                outputPath = marker.outputPath,
                                sourcePath = null,
                                isVideo = true,
                            )
                    is DeleteOriginal -> {
                        val outputPath = marker.outputPath.takeUnless { it.isBlank() }
                        val sourcePath = marker.sourceUri.takeUnless { it.isBlank() }
                        // Blank values were turned into null above, so the delete-original action
                        // is sent only when both the output path and the source URI contain text.
                        if (outputPath != null && sourcePath != null) {
                            viewModel.chatEvents.tryEmit(DeleteOriginalAction(outputPath, sourcePath))
                        }
                    }
                }
            }
            1 -> {
                // A progress tick first opens or closes the batch bookkeeping depending on whether
                // it carries a batch, then, while the job is running, updates the current queue
                // row and either the batch card's current row or a standalone progress card.
                val update = value as JobTick
                val phase = update.status
                val rawFileName = update.name
                // A missing name becomes an empty string; the updates below use ifEmpty on it so
                // an earlier name survives a tick that carries none.
                val fileName = rawFileName ?: ""
                val progressPct = update.progress
                val runningBytes = update.outputBytes
                val batch = update.batch

                // A new batch starts a fresh batch card and queue rows for its files;
                // a missing batch closes the batch that was being tracked.
                when {
                    // A batch counts as new only when its job id differs from lastSessionId, so
                    // repeated ticks for the same batch skip this setup.
                    batch != null && batch.jobId != viewModel.lastSessionId -> {
                        viewModel.lastSessionId = batch.jobId
                        val turnId = viewModel.messageIds.getAndIncrement()
                        viewModel.lastTurnId = turnId
                        // retryCount restarts at 0 because it is the index of the batch card row
                        // currently being worked on.
                        viewModel.retryCount = 0
                        val rows = batch.files.map { file ->
                            val explicitBytes = file.fileSizeBytes.takeIf { it > 0L }
                            BatchFileRow(
                                fileName = file.fileName,
                                originalBytes = explicitBytes,
                                thumbnail = viewModel.modelFor(file.fileName),
                                FileKindVideo,
                                false,
                                false,
                            )
                        }
                        viewModel.messagesState.update { it + FileGroupMessage(id = turnId, files = rows) }
                        // The batch-list branch at the end may already have reserved queue rows
                        // under this job id, and this check stops a second set. For three files it
                        // takes three consecutive ids, say 10, 11 and 12, stores them under the
                        // job id and puts the rows, in file order, in front of the existing rows.
                        if (!viewModel.pendingUploads.containsKey(batch.jobId)) {
                            val ids = batch.files.map { viewModel.messageIds.getAndIncrement() }
                            viewModel.pendingUploads[batch.jobId] = ids
                            viewModel.statusMessagesState.update { existing ->
                                batch.files.mapIndexed { index, file ->
                                    QueueItem(
                                        id = ids[index],
                                        fileName = file.fileName,
                                        originalBytes = file.fileSizeBytes.takeIf { it > 0L }
                                            ?: viewModel.mediaItemsByKey[file.fileName]?.sizeBytes?.takeIf { it > 0L },
                                        state = NoRunSource,
                                        thumbnail = viewModel.modelFor(file.fileName),
                                        batchId = batch.jobId,
                                        batchFileCount = batch.files.size,
                                    )
                                } + existing
                            }
                        }
                    }
                    // A tick without a batch closes the batch recorded in lastSessionId; while no
                    // batch is tracked it changes nothing here.
                    batch == null -> {
                        val finishedBatchId = viewModel.lastSessionId
                        if (finishedBatchId != null) {
                            // remove yields null when the batch's ids were already dropped, for
                            // example by the batch-list branch, and orEmpty then skips the queue
                            // update.
                            val finishedItemIds = viewModel.pendingUploads.remove(finishedBatchId).orEmpty().toSet()
                            if (finishedItemIds.isNotEmpty()) {
                                viewModel.statusMessagesState.update { existing ->
                                    existing.map { item ->
                                        if (item.id in finishedItemIds && item.state == NoRunSource) {
                                            // Only rows still in the waiting state are marked
                                            // cleared; rows that are running, done or failed keep
                                            // their state.
                                            item.copy(state = RunMessageCleared)
                                        } else {
                                            item
                                        }
                                    }
                                }
                            }
                            viewModel.lastSessionId = null
                            // lastTurnId and retryCount are reset before the card is finished, so
                            // later ticks without a batch use the standalone progress-card path.
                            viewModel.lastTurnId?.let { turnId ->
                                viewModel.lastTurnId = null
                                viewModel.retryCount = 0
                                val batchCard = viewModel.messagesState.value.find { it.id == turnId } as? FileGroupMessage
                                if (batchCard != null) {
                                    val rows = batchCard.files
                                    // Rows still waiting or running get a terminal state.
                                    if (rows.any { it.state is FileKindVideo || it.state is CompressingState2 }) {
                                        // Rows that never reached a result get FailedState when
                                        // the job manager's phase is FAILED and ItemKindDone for
                                        // any other phase.
                                        val agentState = (viewModel.agent as IvaJobManager).phaseStateFlow.value
                                        viewModel.updateMessageContent(
                                            turnId,
                                            ChatRowMapper(
                                                when (agentState) {
                                                    JobPhase.FAILED -> FailedState()
                                                    else -> ItemKindDone
                                                },
                                                0,
                                            )
                                        )
                                    }
                                    // openEvents fires once when at least one row of the batch
                                    // finished with a result.
                                    if (rows.any { it.state is DoneState2 }) {
                                        viewModel.openEvents.tryEmit(Unit)
                                    }
                                    // Move the finished batch card to the end of the list.
                                    viewModel.messagesState.update { current ->
                                        val index = current.indexOfFirst { it.id == turnId }
                                        // Example: messages with ids [4, 7, 9] and turnId 7 at
                                        // index 1 become [4, 9, 7]; a card already last, or no
                                        // longer in the list, leaves the list unchanged.
                                        if (index < 0 || index == current.lastIndex) current
                                        else current.toMutableList().apply { add(removeAt(index)) }
                                    }
                                }
                            }
                        }
                    }
                }

                // Any phase other than RUNNING takes the else branch and clears the active-job
                // display.
                if (phase == JobPhase.RUNNING) {
                    viewModel.activeJobUiState.value = ActiveJobUi(fileName = fileName, progress = progressPct, runningBytes = runningBytes, thumbnail = viewModel.modelFor(fileName))
                    val itemFileName = fileName
                    // Pick the queue row reserved for the current file of the batch.
                    val batchItemIds = batch?.let { viewModel.pendingUploads[it.jobId] }
                    // A reserved id is picked only when no queue row is current, using retryCount
                    // as the position: after the second file's result retryCount is 2, so the
                    // third reserved id is taken. getOrNull yields null once retryCount passes the
                    // reserved ids, and a new row is then appended below.
                    if (batchItemIds != null && viewModel.lastMessageId == null) {
                        viewModel.lastMessageId = batchItemIds.getOrNull(viewModel.retryCount)
                    }
                    val messageId = viewModel.lastMessageId
                    if (messageId == null) {
                        // No reserved row for this file: append a new one.
                        val reservedId = viewModel.messageIds.getAndIncrement()
                        viewModel.lastMessageId = reservedId
                        // The appended row takes its size from the media item with the same file
                        // name, else from primaryMedia, ignoring sizes of zero or less.
                        viewModel.statusMessagesState.update { existing ->
                            existing + QueueItem(
                                id = reservedId,
                                fileName = itemFileName,
                                originalBytes = viewModel.mediaItemsByKey[itemFileName]?.sizeBytes?.takeIf { it > 0L }
                                    ?: viewModel.primaryMedia?.sizeBytes?.takeIf { it > 0L },
                                state = CompressingState(
                                    progress = progressPct,
                                    runningBytes = runningBytes,
                                ),
                                thumbnail = viewModel.modelFor(itemFileName),
                                batchId = batch?.jobId,
                                batchFileCount = batch?.files?.size ?: 1,
                            )
                        }
                    } else {
                        viewModel.statusMessagesState.update { existing ->
                            existing.map { item ->
                                if (item.id == messageId) {
                                    // ifEmpty keeps the row's earlier name when this tick arrived
                                    // without one.
                                    item.copy(
                                        fileName = itemFileName.ifEmpty { item.fileName },
                                        state = CompressingState(
                                            progress = progressPct,
                                            runningBytes = runningBytes,
                                        ),
                                    )
                                } else {
                                    item
                                }
                            }
                        }
                    }

                    // Without a batch card the progress is shown in a progress card in the messages list.
                    if (batch == null && viewModel.lastTurnId == null) {
                        val name = rawFileName ?: ""
                        val cardId = viewModel.progressCardId
                        // The first running tick with no batch card creates the progress card and
                        // records its id in progressCardId; later ticks update that card in place.
                        if (cardId == null) {
                            val newId = viewModel.messageIds.getAndIncrement()
                            viewModel.progressCardId = newId
                            viewModel.messagesState.update { msgs ->
                                msgs + ProgressCardMessage(
                                    id = newId, fileName = name, progress = progressPct,
                                    runningBytes = runningBytes, thumbnail = viewModel.primaryThumbnail,
                                    terminal = null,
                                )
                            }
                            return
                        } else {
                            viewModel.messagesState.update { msgs ->
                                msgs.map { item ->
                                    if (item.id == cardId && item is ProgressCardMessage) {
                                        // The thumbnail falls back to the card's existing one
                                        // while primaryThumbnail is null.
                                        item.copy(
                                            fileName = name.ifEmpty { item.fileName },
                                            progress = progressPct, runningBytes = runningBytes,
                                            thumbnail = viewModel.primaryThumbnail ?: item.thumbnail,
                                        )
                                    } else item
                                }
                            }
                        }
                    } else {
                        // retryCount serves as the row index; atRow replaces only that row of the
                        // batch card with the running state and leaves the other rows as they are.
                        val turnId = viewModel.retryCount
                        val progressUpdate = { row: Any? -> (row as BatchFileRow).copy(state = CompressingState2(progressPct, runningBytes)) }
                        viewModel.lastTurnId?.let { tid ->
                            viewModel.updateMessageContent(tid, atRow(turnId, progressUpdate))
                        }
                    }
                } else {
                    // Leaving the running phase clears the active-job display, hides the sheet and
                    // resets deferredSend.
                    viewModel.activeJobUiState.value = null
                    viewModel.sheetVisible.value = false
                    viewModel.deferredSend = false
                }
            }
            // requestId comes from incrementAndGet and differs on every emission, so two requests
            // for the same target still produce distinct notice values.
            0 -> viewModel.noticeState.value = ChatButtonHighlight(
                target = value as ChatButtonHighlightTarget,
                requestId = viewModel.sequence.incrementAndGet(),
            )
            4 -> {
                val loop = viewModel.loop
                // Only the three end states named below are logged; every event, whatever its
                // state, is then passed to the loop's queue.
                val event = value as JobUpdatedEvent
                // Report finished, failed and cancelled runs.
                when (event.state) {
                    "success" -> Log.i("IVAChat", "a compression run from this chat finished")
                    "failed" -> Log.i("IVAChat", "a compression run from this chat failed")
                    "cancelled" -> Log.i("IVAChat", "a compression run from this chat was cancelled")
                }
                loop.enqueueEvent(event)
            }
            2 -> {
                // A null result returns at once; null is also what this branch writes back to
                // resultFlow when it finishes.
                val result = value as ChatJobResult? ?: return
                viewModel.compressed = true
                val o1 = viewModel.openEvents

                // With a batch card the result goes into the current row; otherwise a result card is added.
                viewModel.lastTurnId?.let { turnId ->
                    val turnId2 = viewModel.retryCount
                    val resultUpdate = { row: Any? -> (row as BatchFileRow).copy(state = DoneState2(result)) }
                    viewModel.updateMessageContent(turnId, atRow(turnId2, resultUpdate))
                    viewModel.retryCount++
                } ?: if (viewModel.progressCardId != null) {
                    viewModel.upsertResultCard(result)
                    o1.tryEmit(Unit)
                } else {
                    viewModel.upsertResultCard(result)
                    o1.tryEmit(Unit)
                }

                // Mark the queue row as done, or append a done row if there is none.
                val cardState = viewModel.statusMessagesState
                val doneState: RunStopState = DoneState(result.outputPath, result.sourcePath, result.outputBytes, result.durationMs)
                // lastMessageId is copied and cleared so the next running tick chooses a fresh
                // queue row; when no row was current, a done row with no batch is appended
                // instead.
                val dockItemIdSnapshot = viewModel.lastMessageId
                viewModel.lastMessageId = null
                if (dockItemIdSnapshot == null) {
                    cardState.update { it + QueueItem(
                        id = viewModel.messageIds.getAndIncrement(),
                        fileName = result.outputFileName,
                        originalBytes = result.originalBytes,
                        state = doneState,
                        thumbnail = viewModel.primaryThumbnail,
                        batchId = null,
                        batchFileCount = 1,
                    )}
                } else {
                    cardState.update { existing ->
                        existing.map { item ->
                            if (item.id == dockItemIdSnapshot) {
                                // The result's original size and the row's thumbnail are kept only
                                // when present, otherwise the earlier values remain.
                                item.copy(
                                    fileName = result.outputFileName,
                                    originalBytes = result.originalBytes ?: item.originalBytes,
                                    state = doneState,
                                    thumbnail = item.thumbnail ?: viewModel.primaryThumbnail,
                                )
                            } else {
                                item
                            }
                        }
                    }
                }
                (viewModel.agent as IvaJobManager).resultFlow.value = null
            }
            3 -> {
                // A null error returns at once; null is also what this branch writes back to
                // errorFlow when it finishes.
                val errorMsg = value as String? ?: return
                // Show the error in the chat and on the queue row.
                if (viewModel.lastTurnId != null) {
                    // A cancelled phase marks the current batch row ItemKindDone and any other
                    // phase FailedState; retryCount then advances exactly as it does after a
                    // result.
                    val rowState = if ((viewModel.agent as IvaJobManager).phaseStateFlow.value == JobPhase.CANCELLED) ItemKindDone else FailedState()
                    val turnId = viewModel.retryCount
                    val rowUpdate = ChatRowMapper(rowState, 1)
                    val liveTurnId = viewModel.lastTurnId
                    if (liveTurnId != null) {
                        viewModel.updateMessageContent(liveTurnId, atRow(turnId, rowUpdate))
                    }
                    viewModel.retryCount++
                } else {
                    val progressCardId = viewModel.progressCardId
                    // Without a batch card, an open progress card receives a terminal state and
                    // progressCardId is cleared so the next run starts a new card; with neither
                    // card, the error text is added as a system message.
                    if (progressCardId != null) {
                        viewModel.progressCardId = null
                        val terminal = when ((viewModel.agent as IvaJobManager).phaseStateFlow.value) {
                            JobPhase.CANCELLED -> ProgressTerminal.CANCELLED
                            else -> ProgressTerminal.FAILED
                        }
                        viewModel.messagesState.update { msgs ->
                            val match = msgs.find { it.id == progressCardId } as? ProgressCardMessage
                            if (match != null) {
                                // Removing the card and appending its updated copy puts the
                                // finished card at the end of the list.
                                msgs.filterNot { it.id == progressCardId } + match.copy(terminal = terminal)
                            } else msgs
                        }
                    } else {
                        viewModel.addSystemMessage(errorMsg)
                    }
                }
                // Update the dock item to show the error state
                val dockItemId = viewModel.lastMessageId
                if (dockItemId != null) {
                    viewModel.lastMessageId = null
                    // A cancelled phase clears the queue row's state, while any other phase stores
                    // the error text in it.
                    val dockErrorState: RunStopState = if ((viewModel.agent as IvaJobManager).phaseStateFlow.value == JobPhase.CANCELLED) RunMessageCleared else RunErrorState(errorMsg)
                    viewModel.statusMessagesState.update { existing ->
                        existing.map { item ->
                            if (item.id == dockItemId) {
                                item.copy(state = dockErrorState)
                            } else {
                                item
                            }
                        }
                    }
                }
                (viewModel.agent as IvaJobManager).errorFlow.value = null
            }
            else -> {
                // Reconciles queue rows with the latest list of queued batches: reserved ids of
                // batches that vanished are dropped, and batches not seen before get ids and
                // waiting rows.
                val arriving = value as List<ChatBatch>
                val uploadedFiles = viewModel.pendingUploads
                val set = arriving.map { it.jobId }.toSet()
                // Example: pendingUploads {A: [1, 2], B: [3]} and arriving batches B and C leave
                // staleBatches as A, so set2 is {1, 2} and retainAll keeps only B before C is
                // added.
                val staleBatches = uploadedFiles.filterKeys { it !in set }
                val set2 = staleBatches.values.flatten().toSet()
                uploadedFiles.keys.retainAll(set)
                val msgs = mutableListOf<QueueItem>()
                for (o in arriving) {
                        val firstId = o.jobId
                        val remaining = o.files
                        if (!uploadedFiles.containsKey (firstId)) {
                            // One id is reserved per file, in file order, and stored under the
                            // batch id so the running ticks can pick them by retryCount.
                            val retry = remaining.map { viewModel.messageIds.getAndIncrement() }
                            uploadedFiles[o.jobId] = retry
                            val compTurnId = remaining.mapIndexed { index, item ->
                                val reservedId = retry[index]
                                val fileName = item.fileName
                                val sizeBytes = item.fileSizeBytes.takeIf { it > 0L }
                                    ?: viewModel.mediaItemsByKey[fileName]?.sizeBytes?.takeIf { it > 0L }
                                QueueItem(
                                    id        = reservedId,
                                    fileName  = fileName,
                                    originalBytes = sizeBytes,
                                    state     = NoRunSource,
                                    thumbnail = viewModel.modelFor(fileName),
                                    batchId   = o.jobId,
                                    batchFileCount= remaining.size,
                                )
                            }
                            compTurnId.forEach(msgs::add)
                        }
                }
                // Add the new rows and drop the rows of batches that are gone in one update.
                if (set2.isNotEmpty() || msgs.isNotEmpty()) {
                    val compressionTurnId = viewModel.statusMessagesState
                    compressionTurnId.update { existing ->
                        val retained = existing.filterNot { it.id in set2 }
                        msgs + retained
                    }
                }
            }
        }
    }
}

/** Applies [update] to the row at [index] of a batch card's rows, leaving the others. */
private fun atRow(index: Int, update: (Any?) -> Any?): (Any?) -> Any? =
    { rows -> (rows as List<*>).mapIndexed { i, row -> if (i == index) update(row) else row } }
