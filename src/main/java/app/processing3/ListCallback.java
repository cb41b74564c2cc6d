package app.processing3;

import java.util.ArrayList;

/**
 * Receives the outcome of loading a list.
 */
public interface ListCallback {
    void onListLoaded(ArrayList arrayList);

    void onListError();
}
