/*
 * Builds the text of a capability-check log message for one method when invoked.
 */
package app.dispatch2;

import protocol.MethodName;

import app.sync.StringUtils;

import kotlin.jvm.functions.Function0;

public final class CapabilityAssertionMessage implements Function0 {
    public final int kind;
    public final MethodName method;

    public CapabilityAssertionMessage(MethodName methodName, int kind) {
        this.kind = kind;
        this.method = methodName;
    }

    public final Object invoke() {
        // Kinds 0 to 2 name the method by getValue(); any other kind reports missing logging
        // support and prints the method through its toString instead.
        switch (kind) {
            case 0:
                return StringUtils.concat("Asserting capability for method: ", this.method.getValue());
            case 1:
                return StringUtils.concat("Asserting notification capability for method: ", this.method.getValue());
            case 2:
                return StringUtils.concat("Asserting request handler capability for method: ", this.method.getValue());
            default:
                return "Server does not support logging (required for " + this.method + ")";
        }
    }
}
