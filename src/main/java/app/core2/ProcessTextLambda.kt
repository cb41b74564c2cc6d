/*
 * Dispatches a one-argument call on kind. Kind 20 builds a chat view model from a string key, kind
 * 29 tests a regex match, and any other kind throws.
 */
package app.core2

import app.chat.ui.AssistantSession
import app.chat.ui.ChatViewModel

/**
 * One-argument lambdas of the app, selected by [kind]; kind 20 creates the chat session's
 * [ChatViewModel] for a screen key (the cache of [AssistantSession]); kind 29 keeps the audio streams of
 * ffmpeg's listing (FfmpegPatterns.streamMatches).
 */
class ProcessTextLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        20 -> ChatViewModel(p1 as String, AssistantSession.versionName)
        // For a match whose group 2 is "Audio" this returns true. Any other text, including
        // "audio" in lower case, gives false.
        29 -> (p1 as MatchResult).groupValues[2] == "Audio"
        else -> throw IllegalArgumentException("kind $kind")
    }
}
