/*
 * Subtype of Provider2 that declares no members of its own.
 */
package ui.sizing;

public interface Resolver extends Provider2 {
}
