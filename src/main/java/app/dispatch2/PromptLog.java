/*
 * Builds the text of a log message for a get-prompt request, naming the requested prompt.
 */
package app.dispatch2;

import protocol.PromptRequest;

import app.sync.ComposeSkipper;

import actions.ClickAction;

public final class PromptLog implements ClickAction {
    public final int kind;
    public final PromptRequest prompt;

    public PromptLog(PromptRequest promptRequest, int i) {
        this.kind = i;
        this.prompt = promptRequest;
    }

    public final Object invoke() {
        PromptRequest promptRequest = this.prompt;
        // Kind 0 reports handling the request and any other kind reports the prompt as not found;
        // both append the prompt name.
        switch (kind) {
            case 0:
                return ComposeSkipper.concatTwo("Handling get prompt request for: ", promptRequest.name);
            default:
                return ComposeSkipper.concatTwo("Prompt not found: ", promptRequest.name);
        }
    }
}
