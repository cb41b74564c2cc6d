/*
 * Accumulates errors in a shared AtomicReference with lock-free compare-and-set loops, and closes
 * it with a sentinel so that later errors are refused. addThrowable merges each new error into a
 * CompositeException with the one already stored, terminate swaps in the sentinel and hands back
 * what had gathered, and toRuntime turns a Throwable into something an unchecked throw can carry.
 */
package app.reactive;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ThrowableUtils {
    /**
     * Sentinel stored by terminate; it is compared by reference and never merged.
     */
    public static final Throwable TERMINATED = io.reactivex.internal.util.ExceptionHelper.TERMINATED;

    /**
     * Returns false only when the reference already holds TERMINATED; otherwise the error is
     * stored, alone if the slot was empty or combined with the previous value.
     */
    public static boolean addThrowable(AtomicReference atomicReference, Throwable error) {
        while (true) {
            Throwable current = (Throwable) atomicReference.get();
            if (current == TERMINATED) {
                return false;
            }
            Throwable composite;
            if (current == null) {
                composite = error;
            } else {
                // For example, A stored then B added gives CompositeException(A, B), and adding C
                // later wraps that composite together with C.
                composite = new CompositeException(current, error);
            }
            // Retries the swap only while the stored value is still the one read; if another
            // thread changed it, the outer loop re-reads and rebuilds the composite, so no
            // concurrent error is lost.
            do {
                if (atomicReference.compareAndSet(current, composite)) {
                    return true;
                }
            } while (atomicReference.get() == current);
        }
    }

    /**
     * Returns the errors gathered before the call, or null if none were; if already terminated it
     * returns TERMINATED itself, so callers can tell a repeat call apart.
     */
    public static Throwable terminate(AtomicReference atomicReference) {
        Throwable current = (Throwable) atomicReference.get();
        Throwable terminated = TERMINATED;
        // getAndSet rather than a plain set, so an error added between the read and the swap is
        // still returned.
        if (current != terminated) {
            return (Throwable) atomicReference.getAndSet(terminated);
        }
        return current;
    }

    public static RuntimeException toRuntime(Throwable error) {
        // Errors are thrown straight from here instead of being returned or wrapped.
        if (error instanceof Error) {
            throw ((Error) error);
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        // Checked throwables become the cause of a new RuntimeException.
        return new RuntimeException(error);
    }
}
