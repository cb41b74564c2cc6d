/*
 * Keeps a process-wide record of where the user is and a short history of recent activity. Raw
 * route names enter through onScreenChanged, which maps them to readable titles and passes them to
 * setCurrentScreen. setCurrentScreen resets the opened item on a real screen change and logs the
 * change. Item and compression events land in the same history. The history is held to 10 entries,
 * with repeated consecutive entries dropped, and is appended under the object's lock while the
 * single-value fields are volatile.
 */
package app.processing.status

import kotlin.jvm.functions.Function0 as ClickAction
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import app.homescreen.PagerController
import app.screens.host.HomeScreenHost
import java.util.concurrent.ConcurrentHashMap
import kotlin.collections.ArrayDeque as ActionList

object NavigationTracker {
    @JvmField @Volatile var currentScreen: String? = null
    @JvmField @Volatile var openedItem: String? = null
    @JvmField @Volatile var openedItemExtra: String? = null
    @JvmField @Volatile var compressionMode: String? = null
    @JvmField @Volatile var isVisible: Boolean = false
    @JvmField @Volatile var wasInBackground = false
    /**
     * Holds the newest 10 events, oldest first, and is changed here only inside the synchronized
     * addHistoryEvent.
     */
    @JvmField val eventHistory = ActionList<String>()
    @JvmField val cacheMap = ConcurrentHashMap<String, () -> Any?>()
    @JvmField val sessionMap = ConcurrentHashMap<String, () -> Any?>()
    @JvmField @Volatile var initializer: ClickAction<Any?>? = null
    @JvmField @Volatile var pendingEvent: String? = null
    @JvmField @Volatile var stringSupplier: ClickAction<Any?>? = null
    @JvmField @Volatile var cachedSettings: ClickAction<Any?>? = null
    @JvmField @Volatile var adsState: ClickAction<Any?>? = null
    @JvmField @Volatile var statusText: String? = null
    @JvmField @Volatile var contextAction: ClickAction<Any?>? = null

    @JvmStatic
    fun logCompression(description: String) {
        addHistoryEvent("a compression $description")
    }

    @JvmStatic
    fun logPhrase(phrase: String) {
        addHistoryEvent(phrase)
    }

    @JvmStatic
    fun clearOpenedItem(name: String) {
        // Clears the item only while the named item is still the open one, so closing an item that
        // was already replaced leaves the newer item intact.
        if (openedItem == name) {
            openedItem = null
            openedItemExtra = null
        }
    }

    @JvmStatic
    fun setOpenedItem(name: String, extra: String? = null) {
        openedItem = name
        openedItemExtra = extra
        addHistoryEvent("opened $name")
    }

    /**
     * An unknown route name returns before any state changes. ProfileScreen also sets
     * compressionMode to "new" before its title is used.
     */
    fun onScreenChanged(screenName: String) {
        val readable = when (screenName) {
            "HomeScreen" -> {
                // The cast requires HomeScreenHost.pager to be a non-null PagerController. Only
                // the OUTPUT_SCREEN page maps to "Output Files", and every other page maps to
                // "Home".
                val source = HomeScreenHost.pager
                (source as PagerController).currentPage().let { stage ->
                    if (stage == HomeScreenPagerStage.OUTPUT_SCREEN.value) "Output Files" else "Home"
                }
            }
            "ProfileScreen" -> {
                compressionMode = "new"
                "Compressor"
            }
            "SettingScreen" -> "Settings"
            "AboutScreen" -> "About"
            "MediaPicker" -> "Cloud tools file picker"
            else -> return
        }
        setCurrentScreen(readable)
    }

    fun setCurrentScreen(displayName: String) {
        // The background flag is consumed once, so "returned to the app" is logged before the
        // screen event and the history reads in the order things happened.
        if (wasInBackground) {
            wasInBackground = false
            addHistoryEvent("returned to the app")
        }
        isVisible = true
        // Setting the same screen twice keeps the opened item and logs nothing. For example,
        // "Home" followed by "Home" adds no event.
        val changed = currentScreen != displayName
        if (changed) {
            openedItem = null
            openedItemExtra = null
        }
        currentScreen = displayName
        if (changed) addHistoryEvent("opened $displayName")
    }

    @Synchronized
    fun addHistoryEvent(event: String) {
        // Only back-to-back duplicates are skipped. A, B, A keeps all three entries, while A, A
        // keeps one.
        if (eventHistory.lastOrNull() == event) return
        eventHistory.addLast(event)
        // Trimming from the front keeps the newest entries. Adding an 11th event drops the oldest
        // one.
        while (eventHistory.size > 10) {
            eventHistory.removeFirst()
        }
    }
}
