package aichat.ui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A queued event that is persisted until it is reported, with its attempt count and the time of
 * the last attempt.
 */
@Serializable
@SerialName("com.valronia.video_compressor.screens.aiChat.IvaBackgroundJobReporter.PendingEvent")
internal data class PendingEvent(
    val dedupeKey: String,
    val token: String,
    val eventJson: String,
    val attempts: Int = 0,
    val queuedAtMs: Long = 0L,
)

/** The outbox's name for a queued event. */
internal typealias PendingJobEvent = PendingEvent
