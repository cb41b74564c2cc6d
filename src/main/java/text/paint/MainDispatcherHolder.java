/*
 * Caches the coroutine main dispatcher from Dispatchers.getMain once, when the class is first
 * loaded.
 */
package text.paint;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class MainDispatcherHolder {
    public static final MainCoroutineDispatcher mainDispatcher;

    static {
        mainDispatcher = Dispatchers.getMain();
    }
}
