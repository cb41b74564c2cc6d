/*
 * Coroutine exception handler that turns a failure into a user-facing error on the ChatViewModel
 * it was built with, choosing between a connection message and a generic one.
 */
package app.chat.ui;

import app.chat.ChatErrors;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorMessageHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final ChatViewModel $folders;

    public ErrorMessageHandler(CoroutineExceptionHandler.Key key, ChatViewModel chatViewModel) {
        super(key);
        this.$folders = chatViewModel;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        // Cancellation is normal coroutine shutdown, so it is skipped and no error is shown.
        if (!(throwable instanceof CancellationException)) {
            // ChatErrors.isNetworkError decides which of the two fixed texts reaches showError.
            String bodyToString = ChatErrors.INSTANCE.isNetworkError(throwable)
                    ? "Couldn't reach IVA. Check your connection and tap retry."
                    : "Something went wrong. Please try again.";
            this.$folders.showError(bodyToString);
        }
    }
}
