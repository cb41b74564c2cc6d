/*
 * Sequence that also offers take and drop(count), each returning another sequence.
 */
package util.sequence;

public interface TakeableSequence extends SequenceSource {
    SequenceSource take();

    SequenceSource drop(int count);
}
