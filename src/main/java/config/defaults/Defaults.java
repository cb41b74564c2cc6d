/*
 * Class initialization registers an indexed action built with code 29 and sets MARKER to 0.
 */
package config.defaults;

import logging.Registry;
import protocol.IndexedAction;

public abstract class Defaults {
    public static final int MARKER;

    static {
        MARKER = 0;
        Registry.register(new IndexedAction(29));
    }
}
