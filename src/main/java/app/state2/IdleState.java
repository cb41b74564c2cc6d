/*
 * Stateless idle variant of CompressionSettings: every IdleState equals every other, so hashCode
 * returns one fixed constant and toString returns fixed text.
 */
package app.state2;

public final class IdleState extends CompressionSettings {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdleState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 2274292;
    }

    @Override
    public final String toString() {
        return "Idle(data=Idle)";
    }
}
