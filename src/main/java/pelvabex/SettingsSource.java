/*
 * Supplies the current SettingsState, while also being closeable and observable.
 */
package pelvabex;

import state.Closeable2;
import state.SettingsState;

import observing.Observable;

public interface SettingsSource
        extends Closeable2, Observable
{
    SettingsState getState();
}
