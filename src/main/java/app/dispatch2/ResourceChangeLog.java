/*
 * Builds the text of a log message for adding an entry to a feature registry.
 */
package app.dispatch2;

import app.sync.ComposeSkipper;

import actions.ClickAction;

public final class ResourceChangeLog implements ClickAction {
    public final int kind;
    public final FeatureRegistry resource;
    public final RegisteredTool entry;

    public ResourceChangeLog(FeatureRegistry featureRegistry, RegisteredTool registeredTool, int i) {
        this.kind = i;
        this.resource = featureRegistry;
        this.entry = registeredTool;
    }

    public final Object invoke() {
        String resourceName;
        String prefix;
        switch (kind) {
            case 0:
                prefix = "Adding ";
                resourceName = this.resource.name;
                break;
            default:
                prefix = "Added ";
                resourceName = this.resource.name;
                break;
        }
        // Kind 0 gives the present tense and any other kind the past; for registry tools and entry
        // echo, kind 1 yields Added tools: "echo".
        return ComposeSkipper.concatFive(prefix, resourceName, ": \"", this.entry.name, "\"");
    }
}
