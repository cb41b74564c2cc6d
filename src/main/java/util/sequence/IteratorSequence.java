/*
 * Sequence over either a value or an existing iterator, chosen by kind. Kind 0 wraps value in a
 * new ValueIterator on each call; other kinds return value itself as the iterator, so every call
 * shares one iterator and once it is used up later iterations yield nothing.
 */
package util.sequence;

import java.util.Iterator;

import iteration.ValueIterator;

public final class IteratorSequence implements SequenceSource {
    public final int kind;
    public final Object value;

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new ValueIterator(this.value, 1);

            default:
                return this.asIterator();
        }
    }

    private final Iterator asIterator() {
        // Throws ClassCastException when value is not an Iterator.
        return (Iterator) this.value;
    }

    public IteratorSequence(Object value, int kind) {
        super();
        this.kind = kind;
        this.value = value;
    }

}
