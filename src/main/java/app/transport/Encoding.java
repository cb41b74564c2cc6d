/*
 * Immutable value type naming an encoding. Equality and hashing depend only on the name, which
 * must not be null.
 */
package app.transport;

public final class Encoding {

    public final String name;

    public Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public final String toString() {
        return "Encoding{" + "name=\"" + name + "\"}";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }

        Encoding that = (Encoding) o;

        return this.name.equals(that.name);
    }

    @Override
    public final int hashCode() {
        // XOR with 1000003 keeps the hash tied only to the name, so encodings that are equal by
        // name hash equally.
        return name.hashCode() ^ 1000003;
    }
}
