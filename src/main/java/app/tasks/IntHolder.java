/*
 * Immutable wrapper that carries one int value, set once at construction.
 */
package app.tasks;

public final class IntHolder {
    public final int value;

    public IntHolder(int i) {
        this.value = i;
    }
}
