/*
 * Singleton sequence with no elements: iterating yields Kotlin's empty iterator, and take or drop
 * of any count return this same instance.
 */
package util.sequence;

import java.util.Iterator;


public final class EmptySequence implements SequenceSource, TakeableSequence  {
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override
    public final Iterator iterator() {
        return kotlin.collections.EmptyIterator.INSTANCE;
    }

    @Override
    public final SequenceSource take() {
        return INSTANCE;
    }

    @Override
    public final SequenceSource drop(int count) {
        return INSTANCE;
    }
}
