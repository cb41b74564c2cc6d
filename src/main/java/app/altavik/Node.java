/*
 * Holds one cache entry as a key plus an atomically replaceable WeightedValue. Its prev and next
 * links let DispatchTask reorder nodes inside the cache's read buffer.
 */
package app.altavik;

import java.util.concurrent.atomic.AtomicReference;

public final class Node extends AtomicReference
          implements ChatStatusInfo {
    public Node prev;
    public Node next;

    public final Object key;

    /**
     * Creates a new, unlinked node.
     */
    public Node(Object key, WeightedValue weightedValue) {
      super(weightedValue);
      this.key = key;
    }

    /**
     * @return The current value.
     */
    public final Object getValue() {
      // Unwraps whichever WeightedValue the reference holds at the moment of the call, so two
      // calls may return different values.
      WeightedValue weightedValue = (WeightedValue) get();
      return weightedValue.value;
    }
  }
