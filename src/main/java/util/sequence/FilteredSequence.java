/*
 * Holds a source sequence, a predicate and a keepMatches flag without doing any work up front.
 * Each iterator call returns a new BatchItemListener built on this object, so filtering is left to
 * that iterator and runs again for every iteration.
 */
package util.sequence;

import java.util.Iterator;

import functions.Callback;

public final class FilteredSequence implements SequenceSource {
    public final SequenceSource source;
    public final boolean keepMatches;
    public final Callback predicate;

    public FilteredSequence(SequenceSource source, boolean keepMatches, Callback predicate) {
        super();
        this.source = source;
        this.keepMatches = keepMatches;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new BatchItemListener(this);
    }
}
