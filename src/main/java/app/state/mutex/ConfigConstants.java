/*
 * Holds two public composition keys, each wrapping its own IndexedFactory constructed with the
 * same argument 23.
 */
package app.state.mutex;

import app.chat.IndexedFactory;

import composition.ComposeKey;

public abstract class ConfigConstants {
    public static final ComposeKey FIRST_KEY = new ComposeKey(new IndexedFactory(23));
    public static final ComposeKey SECOND_KEY = new ComposeKey(new IndexedFactory(23));
}
