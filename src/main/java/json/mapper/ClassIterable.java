/*
 * Abstract base with no members of its own for types that are iterable.
 */
package json.mapper;

public abstract class ClassIterable implements Iterable {
}
