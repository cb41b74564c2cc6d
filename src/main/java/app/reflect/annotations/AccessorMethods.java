package app.reflect.annotations;

import java.lang.reflect.Method;

/**
 * Holds a getter and a setter method.
 */
public final class AccessorMethods {
    public final Method getter;

    public final Method setter;

    /**
     * Both references are stored as passed, with no null or pairing check.
     */
    public AccessorMethods(
            Method getter,
            Method setter
    ) {
        this.getter = getter;
        this.setter = setter;
    }
}
