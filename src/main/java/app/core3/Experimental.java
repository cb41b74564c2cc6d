/*
 * Annotation type with no members, retention or target settings.
 */
package app.core3;

public @interface Experimental
{
}
