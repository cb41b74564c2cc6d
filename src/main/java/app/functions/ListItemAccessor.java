/*
 * Turns a lazy list index into a per-item value, with kind fixed at construction choosing the
 * branch. Every branch unboxes the argument as a Number and calls items.get, so an index outside
 * the list throws IndexOutOfBoundsException whatever the kind. Only kind 6 can return something
 * non-null; kinds 0 to 5, 7 to 9 and any other value behave identically.
 */
package app.functions;

import app.media.MediaItem;

import java.util.List;

/**
 * Per-index lazy list lambdas: kind 6 yields the item's title, the others only read the item and yield null.
 */
public final class ListItemAccessor implements xf.k {
    public final int kind;
    public final List items;
    public ListItemAccessor(List items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                // intValue truncates, so a Double of 2.7 reads element 2.
                int index = ((Number) value).intValue();
                items.get(index);
                return null;
            }
            case 1: {
                int index = ((Number) value).intValue();
                items.get(index);
                return null;
            }
            case 2: {
                int index = ((Number) value).intValue();
                items.get(index);
                return null;
            }
            case 3: {
                int index = ((Number) value).intValue();
                items.get(index);
                return null;
            }
            case 4: {
                int index = ((Number) value).intValue();
                items.get(index);
                return null;
            }
            case 5: {
                int index = ((Number) value).intValue();
                items.get(index);
                return null;
            }
            case 6: {
                int index = ((Number) value).intValue();
                // The element must be a MediaItem or a ClassCastException is thrown; a null
                // element fails with NullPointerException on the title read.
                return ((MediaItem) items.get(index)).title;
            }
            case 7: {
                int index = ((Number) value).intValue();
                items.get(index);
                return null;
            }
            case 8: {
                int index = ((Number) value).intValue();
                items.get(index);
                return null;
            }
            case 9: {
                int index = ((Number) value).intValue();
                items.get(index);
                return null;
            }
            default: {
                // Negative or unlisted kinds land here and act exactly like kinds 0 to 5.
                int index = ((Number) value).intValue();
                items.get(index);
                return null;
            }
        }
    }

}
