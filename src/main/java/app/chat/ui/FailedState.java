package app.chat.ui;

/**
 * Value-like result state with no fields: every instance equals every other, so hashCode returns a
 * constant 0.
 */
public final class FailedState implements ResultState {
    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof FailedState);
    }

    @Override
    public final String toString() {
        return "Failed(reason=null)";
    }
}
