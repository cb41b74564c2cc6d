/*
 * Stores objects in one power-of-two array with open addressing: add inserts a Disposable by
 * linear probing and doubles the table when the count reaches threshold, and removeAt clears a
 * slot while keeping later probe chains reachable. enqueue treats the same four fields as a
 * growable ring buffer instead, where size is the write offset, mask the read offset and threshold
 * the index mask. The table must be allocated, and mask and threshold set, before the first call,
 * since no method here creates them.
 */
package app.reactive;

import io.reactivex.disposables.Disposable;

import kotlin.collections.ArraysKt;

public final class ObjectOpenHashSet {
    /**
     * Slot array; its length must be a power of two so that masking a hash gives a valid index.
     */
    public Object[] table;
    /**
     * In set use, the table length minus one; in enqueue, the offset where the oldest queued item
     * sits.
     */
    public int mask;
    /**
     * Count of stored entries for add and removeAt; in enqueue, the next slot to write.
     */
    public int size;
    /**
     * In set use, the entry count that triggers growth (three quarters of the length); in enqueue,
     * the length minus one used as the index mask.
     */
    public int threshold;

    /**
     * Returns without change if an equal key is already present, found by comparing with equals
     * along the probe chain from the key's home slot.
     */
    public void add(Disposable key) {
        Object[] table = this.table;
        int mask = this.mask;
        // Multiplying and then folding the high 16 bits into the low ones spreads keys whose hash
        // codes differ only in high bits across the masked slots.
        int hash = key.hashCode() * (-1640531527);
        int index = (hash ^ (hash >>> 16)) & mask;

        // Linear probing steps one slot at a time, wrapping by the mask, until an empty slot or an
        // equal key; it ends because growth keeps at least a quarter of the slots empty.
        if (table[index] != null) {
            if (table[index].equals(key)) {
                return;
            } else {
                while (true) {
                    index = (index + 1) & mask;
                    if (table[index] == null) {
                        break;
                    } else if (table[index].equals(key)) {
                        return;
                    }
                }
            }
        }

        table[index] = key;

        // With 16 slots the threshold is 12, so the twelfth insertion grows the table to 32 slots
        // with threshold 24.
        if (++this.size >= this.threshold) {
            Object[] oldTable = this.table;
            int oldLength = oldTable.length;

            int newLength = oldLength << 1;
            int newMask = newLength - 1;

            Object[] newTable = new Object[newLength];
            int k = this.size;

            // Scans the old array from its end, skipping nulls, and moves exactly size entries;
            // each is re-hashed with the new mask and placed by the same probing, since positions
            // change when the mask widens.
            while (k-- != 0) {
                while (oldTable[--oldLength] == null) {
                }

                int entryHash = oldTable[oldLength].hashCode() * (-1640531527);
                int newIndex = (entryHash ^ (entryHash >>> 16)) & newMask;
                if (newTable[newIndex] != null) {
                    while (newTable[newIndex = (newIndex + 1) & newMask] != null) {
                    }
                }

                newTable[newIndex] = oldTable[oldLength];
            }

            // Fields change only after every entry is placed, so mask and threshold always match
            // the table they describe.
            this.mask = newMask;
            this.threshold = (int) (newLength * 0.75F);
            this.table = newTable;
        }
    }

    // Empties the slot at index, moving later entries of its probe chain back so lookups still find them.
    public void removeAt(Object[] newTable, int index, int slotMask) {
        // The count drops first; the loop then shifts entries back until it reaches an empty slot,
        // which ends the chain.
        --this.size;
        while (true) {
            // Scans forward from the freed slot, wrapping with slotMask.
            int slot = index + 1;
            while (true) {
                slot &= slotMask;
                Object entry = newTable[slot];
                if (entry == null) {
                    newTable[index] = null;
                    return;
                }
                int entryHash = entry.hashCode() * (-1640531527);
                int home = (entryHash ^ (entryHash >>> 16)) & slotMask;
                // An entry moves into the gap only if its home does not lie cyclically after index
                // and at or before slot, or it would end up before its home and lookups would miss
                // it. With mask 7, index 2 and slot 4, home 3 stays put; home 1 moves to 2 and
                // slot 4 becomes the new gap.
                if (index <= slot ? index >= home || home > slot : index >= home && home > slot) {
                    newTable[index] = entry;
                    index = slot;
                    break;
                }
                slot++;
            }
        }
    }

    public void enqueue(Object item) {
        Object[] ar = this.table;
        // Writes at the write offset before advancing it; the AND with threshold wraps the offset
        // to 0 after the last slot.
        ar[this.size] = item;
        this.size = (this.size + 1) & this.threshold;
        // The write offset meeting the read offset means every slot is full, so the buffer
        // doubles.
        if (this.size == this.mask) {
            int h = ar.length;
            int len = h - this.mask;
            int newSz = h << 1;

            // h << 1 turns negative once the doubled length would pass the int range.
            if (newSz < 0) {
                throw new RuntimeException("Max array capacity exceeded");
            }

            Object[] grown = new Object[newSz];
            // Copies from the read offset to the end first, then the wrapped part before it, so
            // items land in queue order from index 0. With length 4 and read offset 1, items at 1,
            // 2, 3, 0 become slots 0 to 3 of an 8-slot array.
            ArraysKt.copyInto(ar, grown, 0, this.mask, h);
            ArraysKt.copyInto(this.table, grown, len, 0, this.mask);
            this.table = grown;
            // After the reorder the oldest item is at 0, the next write goes to the old length,
            // and the mask covers the doubled length.
            this.mask = 0;
            this.size = h;
            this.threshold = newSz - 1;
        }
    }
}
