package app.async;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * This is a LinearLayoutManager that adds nothing; the int argument is the orientation.
 */
public final class ListLayoutManager
extends LinearLayoutManager {
    public ListLayoutManager(int n) {
        // androidx has no (int) constructor; its (Context, orientation, reverse) one reads no context.
        super(null, n, false);
    }
}
