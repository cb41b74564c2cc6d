/*
 * Declares an AtomicReference subclass with no added members, usable wherever ThrowableUtils
 * expects an AtomicReference.
 */
package app.reactive;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicThrowableRef extends AtomicReference {
}
