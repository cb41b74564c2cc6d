/*
 * Builds the text of a log message from one string, covering resource reads, session closing and
 * removal, unsupported protocol versions and runtime messages.
 */
package app.dispatch2;

import androidx.compose.runtime.RuntimeMessages;

import app.sync.ComposeSkipper;
import app.util4.BundleFactory;

import actions.ClickAction;

public final class SessionLog implements ClickAction {
    public final int kind;
    public final String value;

    public SessionLog(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    public final Object invoke() {
        // Kinds 0 to 4 put fixed text before the value; kind 3 also appends a note about the
        // fallback protocol version.
        switch (this.kind) {
            case 0:
                return ComposeSkipper.concatTwo("Handling read resource request for: ", this.value);
            case 1:
                return ComposeSkipper.concatTwo("Resource not found: ", this.value);
            case 2:
                return ComposeSkipper.concatTwo("Closing session ", this.value);
            case 3:
                return BundleFactory.concatThree("Client requested unsupported protocol version ", this.value, ", falling back to 2025-11-25");
            case 4:
                return ComposeSkipper.concatTwo("Removing session: ", this.value);
            case 5:
                // Kinds 5 to 8 and every other kind give the same result: the value passed through
                // RuntimeMessages.format.
                return RuntimeMessages.format(this.value);
            case 6:
                return RuntimeMessages.format(this.value);
            case 7:
                return RuntimeMessages.format(this.value);
            case 8:
                return RuntimeMessages.format(this.value);
            default:
                return RuntimeMessages.format(this.value);
        }
    }
}
