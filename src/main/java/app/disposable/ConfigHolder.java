/*
 * Holds a shared LocalProvider seeded with the SuspendableRunner singleton.
 */
package app.disposable;

import app.runtime.LocalProvider;

public abstract class ConfigHolder {
    public static final LocalProvider runnerLocal = new LocalProvider(SuspendableRunner.INSTANCE);
}
