package app.async;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * This is a LinearLayoutManager that adds nothing; the int argument is the orientation.
 */
public final class ListLayoutManager
extends LinearLayoutManager {
    public ListLayoutManager(int n) {
        super(n);
    }
}
