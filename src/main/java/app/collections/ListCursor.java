/*
 * Bidirectional list iterator that writes through to the wrapped List and supports two index
 * conventions: in mode 0 the stored index is the gap before the next element, and in mode 1 it is
 * one lower, at the last returned element. Every method except the constructor switches on mode
 * and treats any mode other than 0 the mode 1 way, so both conventions report the same nextIndex
 * and previousIndex for one logical position.
 */
package app.collections;

import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Mode 0 keeps the index before the next element; mode 1 keeps it on the last returned element.
 */
public final class ListCursor implements ListIterator, KMappedMarker {
    public final int mode;
    public final Object list;
    public int index;

    /**
     * Mode 1 with index 3 stores 2, so the first next() steps to 3 and returns element 3, just as
     * mode 0 would.
     */
    public ListCursor(int index, int mode, List list) {
        this.mode = mode;
        switch (this.mode) {
            case 1:
                this.list = list;
                this.index = index - 1;
                return;
            default:
                this.list = list;
                this.index = index;
                return;
        }
    }

    @Override
    public final void add(Object element) {
        // Both branches insert at the logical cursor position and move past the new element, so
        // next() then returns what followed it.
        switch (this.mode) {
            case 0:
                ((List) this.list).add(this.index, element);
                this.index++;
                return;
            default:
                this.index++;
                ((List) this.list).add(this.index, element);
                return;
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return this.index < ((List) this.list).size();
            default:
                // Mode 1 is one behind: with size 3 and index 2, element 2 was last returned and
                // there is no next element.
                return this.index < ((List) this.list).size() - 1;
        }
    }

    @Override
    public final boolean hasPrevious() {
        switch (this.mode) {
            case 0:
                return this.index > 0;
            default:
                return this.index >= 0;
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                int i = this.index;
                this.index = i + 1;
                return ((List) this.list).get(i);
            default:
                this.index++;
                return ((List) this.list).get(this.index);
        }
    }

    @Override
    public final int nextIndex() {
        switch (this.mode) {
            case 0:
                return this.index;
            default:
                return this.index + 1;
        }
    }

    @Override
    public final Object previous() {
        switch (this.mode) {
            case 0:
                this.index--;
                return ((List) this.list).get(this.index);
            default:
                int i = this.index;
                this.index = i - 1;
                return ((List) this.list).get(i);
        }
    }

    @Override
    public final int previousIndex() {
        switch (this.mode) {
            case 0:
                return this.index - 1;
            default:
                return this.index;
        }
    }

    @Override
    public final void remove() {
        // Mode 0 steps back and then removes the element before the cursor; mode 1 removes the
        // last returned element and then steps back, so next() returns whatever shifted into its
        // slot.
        switch (this.mode) {
            case 0:
                this.index--;
                ((List) this.list).remove(this.index);
                return;
            default:
                ((List) this.list).remove(this.index);
                this.index--;
                return;
        }
    }

    @Override
    public final void set(Object element) {
        switch (this.mode) {
            case 0:
                ((List) this.list).set(this.index - 1, element);
                return;
            default:
                ((List) this.list).set(this.index, element);
                return;
        }
    }
}
