/*
 * Single test that decides whether two closeable values match each other.
 */
package syntax.core;

import typesystem.Closeable2;

public interface EqualityChecker {
    boolean matches(Closeable2 closeable2, Closeable2 other);
}
