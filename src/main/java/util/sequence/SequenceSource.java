/*
 * Minimal sequence contract: anything that can hand out an Iterator when asked.
 */
package util.sequence;

import java.util.Iterator;

public interface SequenceSource {
    Iterator iterator();
}
