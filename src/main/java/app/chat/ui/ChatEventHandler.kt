/*
 * Routes one untyped argument into ChatViewModel state, with kind fixed per instance so each
 * instance acts as a single callback. The branches replace settings, error, suggestion and input
 * state, emit play or share events, or turn a NetworkError into a system message. The error branch
 * also settles the turn's in-flight, input and typing flags together.
 */
package app.chat.ui

import app.chat.api.NetworkError
import app.chat.api.isUnrecoverable

/**
 * Single-argument callbacks that update [owner]; [kind] selects which one.
 */
class ChatEventHandler(
	private val owner: ChatViewModel,
	private val kind: Int,
) {
	@Suppress("UNCHECKED_CAST")
	operator fun invoke(arg: Any?): Any {
		// Each branch casts arg to the type it expects, so a callback built with the wrong kind
		// throws ClassCastException.
		when (kind) {
			0 -> owner.mediaSettingsState.value = arg as ChatUiState
			// Play request for a file; blank path and uri count as missing.
			1 -> {
				val ref = arg as ChatFileRef
				val path = ref.sourcePath?.takeIf { !it.isBlank() }
				val uri = ref.sourceUri?.takeIf { !it.isBlank() }
				// The event is emitted only when path or uri survives the blank check; for
				// example, path "  " with a null uri emits nothing.
				if (path != null || uri != null) owner.uiEvents.tryEmit(PlayRequest(path, uri))
			}
			// Share request for a file; blank path and uri count as missing.
			2 -> {
				val ref = arg as ChatFileRef
				val path = ref.sourcePath?.takeIf { !it.isBlank() }
				val uri = ref.sourceUri?.takeIf { !it.isBlank() }
				if (path != null || uri != null) owner.uiEvents.tryEmit(ShareRequest(path, uri))
			}
			3 -> {
				val err = arg as String?
				owner.errorState.value = err
				// Clearing the error hides the typing indicator only when no turn is in flight, so
				// a running reply keeps it.
				if (err == null && !owner.turnInFlight) owner.typing.value = false
			}
			4 -> {
				val enabled = arg as Boolean
				owner.inputEnabled.value = enabled
				// Disabling input also tears the session down, while enabling input starts
				// nothing.
				if (!enabled) owner.teardownSession()
			}
			5 -> owner.suggestionsState.value = arg as List<ChatSearchResult>
			else -> {
				val error = arg as NetworkError
				// Map the error code to a user-facing message.
				val mapped = when (error.code) {
					"network_error" -> "Couldn't reach IVA. Check your connection and tap retry."
					"session_token_budget_exceeded" -> "This chat has reached its length limit. Start a new chat to keep going."
					"daily_credit_limit_exceeded" -> "IVA has reached today's usage limit. Please try again later."
					"agent_step_limit" -> error.message?.let { raw -> if (raw.isBlank()) null else raw } ?: "Something went wrong. Please try again."
					else -> if (isUnrecoverable(error))
						"This chat ran into a problem and can't continue. Start a new chat to keep going."
					else "Something went wrong. Please try again."
				}
				owner.addSystemMessage(mapped)
				// The dead-end flag is only ever set here, never cleared, when the code is
				// terminal or the error is unrecoverable.
				if (error.code in ChatViewModel.terminalErrorCodes || isUnrecoverable(error)) {
					owner.deadEndState.value = true
				}
				// A running tool call keeps the turn open; otherwise the turn ends and the next
				// lines re-enable input and hide typing.
				if (!owner.toolCallActive) owner.turnInFlight = false
				owner.inputEnabledState.value = !owner.turnInFlight
				owner.typing.value = owner.turnInFlight
				owner.errorState.value = null
			}
		}
		return Unit
	}
}
