/*
 * Runs one action for a queue item chosen by kind. Kinds 0 to 2 act only when the item's state is
 * a DoneState with a non-blank output path. They then emit that path to shareEvents, or a
 * CompareAction or ShareAction to chatEvents; otherwise they do nothing.
 */
package app.chat.ui

import kotlinx.coroutines.flow.update

class SpeechItemHandler(
	val viewModel: ChatViewModel,
	val item: QueueItem,
	val kind: Int,
) : () -> Any {
	override fun invoke(): Any {
		when (kind) {
			0 -> {
				val n = viewModel
				val q = item
				(q.state as? DoneState)?.outputPath?.takeIf { it.isNotBlank() }
					?.let { n.shareEvents.tryEmit(it) }
			}

			1 -> {
				val n = viewModel
				val q = item
				val d = q.state as? DoneState
				d?.outputPath?.takeIf { it.isNotBlank() }
					?.let { path ->
						n.chatEvents.tryEmit(
							CompareAction(
								outputPath = path,
								sourcePath = d.sourcePath,
								originalBytes = q.originalBytes,
								durationMs = d.durationMs,
							)
						)
					}
			}

			2 -> {
				val n = viewModel
				val q = item
				(q.state as? DoneState)?.outputPath?.takeIf { it.isNotBlank() }
					?.let { n.chatEvents.tryEmit(ShareAction(it)) }
			}

			else -> {
				val n = viewModel
				val q = item
				if (q.state is DoneState) {
					n.lastErrorState.value = q
				} else {
					// update retries the transform under contention, so removing every entry with
					// this id is applied as one atomic change.
					n.statusMessagesState.update { list ->
						list.filterNot { it.id == q.id }
					}
				}
			}
		}
		return Unit
	}
}
