/*
 * A single callback whose mode chooses the work and the argument type. Mode 0 turns a screen name
 * into a JSON description of that screen for the assistant. Mode 1 turns an asset folder name into
 * a random asset file URL. Any other mode wraps picked media in an IvaJobManager. Mode 0 merges
 * the app map's screen entry with the current group from NavigationTracker.stringSupplier, so it
 * can mark grouped components as open or collapsed.
 */
package app.processing.status

import aichat.ui.EventFlowHolder
import aichat.ui.IvaJobManager
import android.content.Context
import kotlin.jvm.functions.Function1 as Callback
import app.assistant.config.AppMap as ScreenConfigHelpers
import org.json.JSONArray
import org.json.JSONObject
import app.chat.ui.PickedMedia
import org.draranor.cross_promo.helpers.LanviTecAd as CrossPromoViewFactory

/**
 * Every mode dereferences context with !!, so a null context throws whichever mode runs.
 */
class ScreenStateMapper(
    @JvmField val context: Context?,
    @JvmField val mode: Int,
) : Callback<Any?, Any?> {

    // Always runs the asset lookup mode; the factory is not kept.
    constructor(factory: CrossPromoViewFactory?, context: Context?) : this(context, 1)

    override fun invoke(active: Any?): Any? = when (mode) {
        0 -> {
            val screenName = active as String?
            if (ScreenConfigHelpers.loadScreenMap(context!!) == null || screenName == null) {
                null
            } else {
                // A name with no screen entry also gives null. The Home entry goes through
                // applyAssistantEntryLocation before its components are read, the same step
                // StartupJob mode 0 applies.
                ScreenConfigHelpers.getScreenObject(screenName)?.let { base ->
                    if (base.optString("name") == "Home") {
                        ScreenConfigHelpers.applyAssistantEntryLocation(base)
                    }
                    val components = base.optJSONArray("components") ?: JSONArray()
                    // A supplier that throws counts as no current group, and then every grouped
                    // component is reported as collapsed.
                    val currentGroup = NavigationTracker.stringSupplier?.let { sup ->
                        runCatching { sup.invoke() }.getOrNull() as String?
                    }
                    // The result has the form
                    // {"current_screen":{"name","reached_by","components":[{"name","where","note"}]}},
                    // where "note" appears only when present.
                    val simplified = JSONArray()
                    for (idx in 0 until components.length()) {
                        val component = components.optJSONObject(idx) ?: continue
                        val group = component.optString("group")
                        // optString gives "" for a missing key, and the text "null" is treated the
                        // same way, as no group.
                        val nonEmptyGroup = group?.takeIf { it.isNotEmpty() && it != "null" }
                        val item = JSONObject()
                            .put("name", component.optString("name"))
                        var location = component.optString("where")
                        // Example: where "bottom bar" and group "Audio" with current group "Video"
                        // become "bottom bar, collapsed to one row until Audio is picked". With
                        // current group "Audio" they become "bottom bar, open right now".
                        // Components without a group keep their text unchanged.
                        nonEmptyGroup?.let { cat ->
                            location = if (cat != currentGroup) {
                                location + ", collapsed to one row until " + cat + " is picked"
                            } else {
                                "$location, open right now"
                            }
                        }
                        item.put("where", location)
                        val note = component.optString("note")
                        note?.takeIf { it.isNotEmpty() && it != "null" }?.let { note ->
                            item.put("note", note)
                        }
                        simplified.put(item)
                    }
                    "{\"current_screen\":${
                        JSONObject()
                            .put("name", base.optString("name"))
                            .put("reached_by", base.optString("reached_by"))
                            .put("components", simplified)
                    }}"
                }
            }
        }
        1 -> {
            val folder = active as String
            try {
                context!!.assets.list(folder)?.takeIf { it.isNotEmpty() }?.let { items ->
                    "file:///android_asset/$folder/${items.random()}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        else -> {
            // The picked media may be null and is passed to IvaJobManager as is, together with the
            // shared event flow.
            val uri = active as PickedMedia?
            val context = context!!
            IvaJobManager(context, uri, EventFlowHolder.events)
        }
    }
}
