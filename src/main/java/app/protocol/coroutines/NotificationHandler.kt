/*
 * Implements a plain function type over ProgressNotification, so it can be passed wherever such a
 * callback is taken. It reads the token and the three progress fields from params, logs the raw
 * notification at info level, and returns ProtocolLogging.notificationHandled on both the matched
 * and the unmatched path.
 */
package app.protocol.coroutines

import app.auth.ActionWrapper
import app.protocol.ProgressNotification
import app.protocol.ProgressUpdate
import protocol.ProtocolModules
import app.profile.ProcessingModelHolder
import app.ui.state.ProtocolLogging

/**
 * Handles a [ProgressNotification] by passing its progress to the handler registered for its token.
 * A notification for an unknown token is logged as an error.
 */
internal class NotificationHandler(
    private val transport: ProcessingModelHolder,
) : (ProgressNotification) -> Any? {

    override fun invoke(notification: ProgressNotification): Any? {
        ProtocolLogging.logger.info(ActionWrapper(notification, 15))
        val progress = notification.params.progress
        val total = notification.params.total
        val message = notification.params.message
        val token = notification.params.progressToken

        // Looks up the handler map on the holder by the notification's progress token on each
        // call, so handlers added or removed there take effect on the next notification.
        val dispatcher = transport.progressHandlers[token]
        if (dispatcher == null) {
            // The whole notification is JSON-encoded into the message, so the unmatched token and
            // its values show in the log; the error is only logged, never thrown.
            val cause =
                "Received a progress notification for an unknown token: ${
                    ProtocolModules.json.encodeToString(
                        ProgressNotification.serializer(),
                        notification,
                    )
                }"
            ProtocolLogging.logger.error(ActionWrapper(Error(cause), 16))
        } else {
            // Only progress, total and message reach the handler; the token is used for the lookup
            // and is not passed on.
            dispatcher(
                ProgressUpdate(
                    progress = progress,
                    total = total,
                    message = message,
                )
            )
        }
        return ProtocolLogging.notificationHandled
    }
}
