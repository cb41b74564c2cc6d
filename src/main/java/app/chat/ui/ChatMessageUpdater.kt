/*
 * Provides one three-argument function object whose body is chosen by `kind`. Kind 0 is the
 * Compose content for a lazy-list item. It keeps one remembered action lambda bound to the view
 * model and renders an action item with it. Any other kind takes one chunk of an assistant reply
 * and either rewrites the message still in progress or appends a new one. `pendingRemovalId`
 * carries the in-progress id from one call to the next, and the message list is swapped with
 * compare-and-set so that concurrent writers don't lose updates.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyItemScope
import com.valronia.video_compressor.iva.presentation.chat.ChatRole
import g0.Composer
import g0.ComposerImpl

/**
 * `kind` is fixed at construction, so each instance always runs the same branch. Both branches
 * read the shared `chatState`.
 */
class ChatMessageUpdater(
    @JvmField val chatState: ChatViewModel,
    @JvmField val kind: Int
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any {
        when (kind) {
            // Lazy list item content: remembers the view model action and renders the item.
            0 -> {
                val itemScope = o as LazyItemScope
                val composer = o1 as Composer
                val intValue = o2 as Int
                val composerImpl = composer as ComposerImpl
                // The caller's change flags decide whether the body runs. When they report no
                // change and skipping is allowed, the group is skipped instead.
                if (composerImpl.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The lambda is rebuilt only on first composition, when the slot still holds
                    // the `Empty` sentinel, or when `chatState` changed. Otherwise the same
                    // instance survives recompositions.
                    val i = composerImpl.changed(chatState)
                    var l = composerImpl.rememberedValue()
                    if (i || l === Composer.Empty) {
                        l = ChatActionLambda(chatState, 3)
                        composerImpl.updateRememberedValue(l)
                    }
                    @Suppress("UNCHECKED_CAST")
                    ChatComposables.ActionItem(l as () -> Unit, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Streams an assistant reply: updates the in-progress message or appends a new one.
            else -> {
                val content1 = o as String
                val isComplete1 = o1 as Boolean
                val actions1 = o2 as List<*>
                // Any arriving chunk clears the busy flag, whether or not the reply is complete.
                chatState.busyState.value = false
                val toReplaceId1 = chatState.pendingRemovalId
                var newMessageId1: Long? = null
                // A new id is taken from the counter only when no reply is in progress. It is
                // taken once, before the loop, so compare-and-set retries don't use up ids.
                if (toReplaceId1 == null) {
                    newMessageId1 = chatState.idCounter.getAndIncrement()
                }
                val messagesState = chatState.messagesState
                // Each retry rebuilds `next` from a fresh read of the list. If another writer
                // changed the list in between, `compareAndSet` fails and the work is redone.
                do {
                    val old = messagesState.value
                    var idx = -1
                    if (toReplaceId1 != null) {
                        // `idx` stays -1 when nothing is pending or the id is no longer present.
                        // `getOrNull(-1)` then yields null, so the chunk is appended.
                        idx = old.indexOfFirst { it.id == toReplaceId1 }
                    }
                    // An entry is rewritten in place only when it is a `TextMessage`.
                    val textEntry = old.getOrNull(idx) as? TextMessage
                    val next = if (textEntry != null) {
                        val swapped = old.toMutableList()
                        swapped[idx] = textEntry.copy(
                            text = content1,
                            isStreaming = !isComplete1,
                            actions = actions1
                        )
                        swapped
                    } else {
                        old + TextMessage(
                            newMessageId1 ?: toReplaceId1!!,
                            ChatRole.ASSISTANT,
                            content1,
                            !isComplete1,
                            actions1
                        )
                    }
                } while (!messagesState.compareAndSet(old, next))
                // Example: the first chunk allocates id 7, appends it as streaming and sets the
                // pending id to 7. Later chunks rewrite id 7. The chunk with `isComplete` true
                // marks the message not streaming and clears the pending id.
                chatState.pendingRemovalId =
                    if (isComplete1) null else toReplaceId1 ?: newMessageId1
                return Unit
            }
        }
    }
}
