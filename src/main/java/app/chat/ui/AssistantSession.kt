package app.chat.ui

import android.util.Log
import app.core2.ProcessTextLambda

/**
 * Holds the chat session's [ChatViewModel] independently of any open screen. The ViewModel is
 * reused while a host or a bubble holds it and released once neither does.
 */
internal object AssistantSession {
    /** App version name; a development placeholder until set. */
    @Volatile
    var versionName: String = "0.0.0-dev"

    /** Creates a [ChatViewModel] for a screen key. */
    val viewModelCache = ProcessTextLambda(20)

    /** Back handler used by [handleBack] when no sheet is open. */
    @Volatile
    var onBackHandler: (() -> Unit)? = null

    /**
     * Reads and changes go through the synchronized methods below.
     */
    val bubbleIds: MutableSet<String> = mutableSetOf()

    /** Media the picker's IVA strip hands to the next chat; null when none. */
    @Volatile
    var attachedMedia: List<Any?>? = null

    /** Cached list state, dropped on [release]. */
    @Volatile
    var cachedItems: List<Any?>? = null

    /** Number of hosts currently showing the session; the ViewModel is kept while it is above zero. */
    var hostCount = 0

    /** Cleared whenever a ViewModel is obtained or released. */
    @Volatile
    var pendingRelease = false

    /** The active session's ViewModel, or null if there is none. */
    @Volatile
    var activeViewModel: ChatViewModel? = null

    /**
     * Handles back: first closes an open sheet of the active ViewModel, then defers to
     * [onBackHandler], and otherwise lets the ViewModel handle it.
     */
    @JvmStatic
    fun handleBack() {
        // The ViewModel is read once, so later steps in this call use the same instance even if
        // the field changes meanwhile.
        val vm = activeViewModel
        if (vm != null) {
            val sheet = vm.sheetVisible
            if (sheet.value) {
                sheet.value = false
                return
            }
        }
        // A registered handler consumes back entirely, and the ViewModel's own handling then never
        // runs.
        onBackHandler?.let {
            it.invoke()
            return
        }
        vm?.onBackPressed()
    }

    /** A bubble is showing: it holds the session while present. */
    @Synchronized
    fun onBubblePresented2(jobId: String) {
        // Adding the same id twice has no effect and is not logged again.
        if (jobId !in bubbleIds) {
            bubbleIds += jobId
            Log.i(TAG, "onBubblePresented($jobId) -> bubbles=$bubbleIds")
        }
    }

    /** A bubble went away: release the session if nothing else holds it. */
    @Synchronized
    fun onBubbleGone2(jobId: String) {
        // Releasing is attempted only when an id was actually removed, so an unknown id changes
        // nothing.
        if (bubbleIds.remove(jobId)) {
            Log.i(TAG, "onBubbleGone($jobId) -> bubbles=$bubbleIds")
            releaseIfUnheld()
        }
    }

    /** The user ended the chat: drop every bubble and release the session if no host holds it. */
    @Synchronized
    fun onChatEndedByUser() {
        Log.i(TAG, "onChatEndedByUser -> dropping bubbles=$bubbleIds")
        bubbleIds.clear()
        releaseIfUnheld()
    }

    /**
     * This is not synchronized itself and reads hostCount and bubbleIds unlocked when called
     * directly rather than from the locked callers.
     */
    fun releaseIfUnheld() {
        if (hostCount <= 0 && bubbleIds.isEmpty()) activeViewModel?.let {
            Log.i(TAG, "releaseIfUnheld -> releasing ${describe(it)} (no host, no bubble)")
            releaseIf(it)
        }
    }

    private const val TAG = "IVASession"

    /** Returns the active ViewModel, creating one for [screenKey] if there is none. */
    @Synchronized
    fun obtain(screenKey: String): ChatViewModel {
        // Any pending release is cancelled even when an existing ViewModel is reused.
        pendingRelease = false
        activeViewModel?.let {
            Log.i(TAG, "obtain -> reuse ${describe(it)}")
            return it
        }
        return (viewModelCache(screenKey) as ChatViewModel).also {
            activeViewModel = it
            Log.i(TAG, "obtain -> create ${describe(it)}")
        }
    }

    /** Releases the active session's ViewModel and drops the cached state. */
    @Synchronized
    fun release() {
        pendingRelease = false
        cachedItems = null
        Log.i(TAG, "release ${describe(activeViewModel)}")
        // shutdown2 runs before the field is cleared, and calling release with no active ViewModel
        // only clears the cached state.
        activeViewModel?.shutdown()
        activeViewModel = null
    }

    /** Releases [vm] only if it is still the active session's ViewModel. */
    @Synchronized
    fun releaseIf(vm: ChatViewModel) {
        // The identity check keeps a stale caller from shutting down a newer session's ViewModel.
        if (activeViewModel === vm) release()
        else Log.i(TAG, "releaseIf SKIP ${describe(vm)} (active=${describe(activeViewModel)})")
    }

    @JvmStatic
    fun describe(vm: ChatViewModel?): String = run {
        // The identity hash tells instances apart in logs, for example vm@1b6d3586, but is not
        // guaranteed unique.
        val v = vm ?: return "vm@none"
        "vm@" + Integer.toHexString(System.identityHashCode(v))
    }
}
