/*
 * Builds the text of a log message for looking up a named item in a feature registry.
 */
package app.dispatch2;

import app.sync.ComposeSkipper;
import app.util5.StringFormatter;

import actions.ClickAction;

public final class ResourceLookupLog implements ClickAction {
    public final int kind;
    public final FeatureRegistry resource;
    public final String name;

    public ResourceLookupLog(FeatureRegistry featureRegistry, String str, int i) {
        this.kind = i;
        this.resource = featureRegistry;
        this.name = str;
    }

    public final Object invoke() {
        // Kind 0 logs the start of the lookup, kind 1 its success and any other kind a miss; each
        // quotes the requested name after the registry's name.
        switch (kind) {
            case 0:
                return ComposeSkipper.concatFive("Getting ", this.resource.name, ": \"", this.name, "\"");
            case 1:
                return ComposeSkipper.concatFive("Got ", this.resource.name, ": \"", this.name, "\"");
            default:
                return StringFormatter.concatFour(this.resource.name, " not found: \"", this.name, "\"");
        }
    }
}
