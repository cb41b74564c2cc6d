/*
 * Pairs a tool description with its handler and keeps the tool's name, which ResourceChangeLog
 * prints.
 */
package app.dispatch2;

import protocol.ToolInfo;

import app.sse.ToolHandler;

public final class RegisteredTool {
    public final ToolInfo tool;
    public final ToolHandler handler;
    public final String name;

    public RegisteredTool(ToolInfo toolInfo, ToolHandler toolHandler) {
        this.tool = toolInfo;
        this.handler = toolHandler;
        // The name is read once here, so it keeps the value the tool had at construction.
        this.name = toolInfo.name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisteredTool)) {
            return false;
        }
        RegisteredTool registeredTool = (RegisteredTool) obj;
        // Equality and the hash use only tool and handler; name comes from tool, so it adds
        // nothing to the comparison.
        return this.tool.equals(registeredTool.tool) && this.handler.equals(registeredTool.handler);
    }

    public final int hashCode() {
        return this.handler.hashCode() + (this.tool.hashCode() * 31);
    }

    public final String toString() {
        return "RegisteredTool(tool=" + this.tool + ", handler=" + this.handler + ")";
    }
}
