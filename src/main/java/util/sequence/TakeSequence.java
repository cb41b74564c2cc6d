/*
 * Wraps a source sequence whose elements are produced by TakeSequenceIterator. take returns this
 * same object, and drop(count) returns the empty sequence when count is 10 or more, otherwise a
 * TrackBinding built with the source, count and 10.
 */
package util.sequence;

import java.util.Iterator;

public final class TakeSequence implements SequenceSource, TakeableSequence {
    public final SequenceSource source;

    @Override
    public final Iterator iterator() {
        return new TakeSequenceIterator(this);
    }

    @Override
    public final SequenceSource take() {
        return this;
    }

    @Override
    public final SequenceSource drop(int count) {
        // For example, drop(3) gives TrackBinding(source, 3, 10), while drop(12) gives
        // EmptySequence.INSTANCE.
        return count >= 10 ? (SequenceSource) EmptySequence.INSTANCE : (SequenceSource) (new TrackBinding(this.source, count, 10));
    }

    public TakeSequence(SequenceSource source) {
        super();
        this.source = source;
    }

}
