/*
 * Loads items using an AppConfig within a CoroutineScope and exposes the loaded list.
 */
package app.ui.callbacks2;

import app.auth.AppConfig;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public interface ItemsLoader {
    List getItems();

    void loadItems(AppConfig appConfig, CoroutineScope scope);
}
