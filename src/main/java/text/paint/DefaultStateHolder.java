/*
 * Builds one shared ActionHandler at class load; its target holds requestState()'s result only
 * when PlatformSupport.isSupported() is true, and null otherwise.
 */
package text.paint;

import app.ui.core.ActionHandler;

import platform.PlatformSupport;

public final class DefaultStateHolder {
    public static final ActionHandler defaultState;

    static {
        ActionHandler requestState = new ActionHandler(22, false);
        requestState.target = PlatformSupport.isSupported() ? requestState.requestState() : null;
        defaultState = requestState;
    }
}
