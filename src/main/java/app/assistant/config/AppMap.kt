/*
 * Reads the assistant's app map from assets once and keeps two caches: the raw text in
 * cachedAppMapJson and the parsed screens in screenMap, keyed by name or by "name#layout". It then
 * serves those screens and rewrites JSON for this user. getScreenObject and
 * filterCompressorEntries need a prior successful loadScreenMap; before that they return null or
 * leave the array untouched. Choosing the Compressor screen weighs NavigationTracker, RemoteConfig
 * and AssistantPrefs, while applyAssistantEntryLocation fills the "Assistant entry" component from
 * RemoteConfig and the chat-head setting and never touches the map.
 */
package app.assistant.config

import android.content.Context
import app.assistant.AppearanceEntry
import app.bubble.ChatHeadManager
import app.navigation.ScreenNavigator
import prefs.AssistantPrefs
import app.processing.status.NavigationTracker
import com.valronia.video_compressor.noise_reducer_v3.core.utils.ABTestConfig
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The assistant's app map (assets/agent/app_map.json): read once, parsed into screens by name, and
 * adjusted to this user's assistant entry and compressor layout. Moved out of the R8-merged
 * ScreenConfigHelpers, whose other members can't compile.
 */
object AppMap {
    @Volatile
    @JvmField
    var cachedAppMapJson: String? = null

    /**
     * Parsed screens, null until loadScreenMap completes without error; after that, every caller
     * gets this same map instance.
     */
    @Volatile
    @JvmField
    var screenMap: HashMap<String, JSONObject>? = null

    // layout이 맞지 않는 Compressor 엔트리는 빼고, 남는 엔트리에서 layout 필드를 지운다.
    @JvmStatic
    fun filterCompressorEntries(array: JSONArray) {
        // Without a loaded screen map there is no Compressor entry to compare against, so the
        // array is left untouched.
        val wanted = getScreenObject("Compressor") ?: return
        // The surviving entries are gathered here in their original order. Elements that are not
        // JSON objects are never added, so they disappear from the array.
        val kept = JSONArray()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            // Compressor entries whose layout differs from the selected variant are dropped,
            // so only one Compressor description remains.
            if (obj.optString("name") == "Compressor" && layoutOf(obj) != layoutOf(wanted)) continue
            // The layout key is removed from every kept entry, Compressor or not.
            obj.remove("layout")
            // For example, when getScreenObject returns a plain Compressor entry without a layout,
            // an entry {"name":"Compressor","layout":"new"} gives "new", which differs from null,
            // so it is skipped. A Compressor entry with no layout is kept, as is any other screen
            // whatever its layout.
            kept.put(obj)
        }
        // array 인스턴스는 유지한 채 내용을 kept로 바꾼다.
        while (array.length() > 0) array.remove(array.length() - 1)
        // The loop above emptied array, so these puts leave exactly the kept entries, in order, in
        // the object the caller holds.
        for (i in 0 until kept.length()) array.put(kept.optJSONObject(i))
    }

    // 원격 설정에 따라 어시스턴트 진입점의 위치와 모양을 채운다.
    @JvmStatic
    @Throws(JSONException::class)
    fun applyAssistantEntryLocation(obj: JSONObject) {
        // Without a components array the object is left unchanged.
        val array = obj.optJSONArray("components") ?: return
        for (i in 0 until array.length()) {
            val comp = array.optJSONObject(i) ?: continue
            if (comp.optString("name") != "Assistant entry") continue

            // If the enabled check throws, the assistant counts as disabled and the entry is
            // described as absent from Home.
            val entry: AppearanceEntry? = if (runCatching { RemoteConfig.getInstance().isAssistantEnabled() }.getOrDefault(false)) {
                // A failure reading the variant gives null, which is handled the same as
                // OLD_INPUT.
                when (runCatching {
                    // The remote value maps 1 to NEW_SOLID, 2 to NEW_OPACITY and 5 to BUBBLE; any
                    // other value, for example 3, gives OLD_INPUT.
                    val value = RemoteConfig.getInstance().getInt(0L, "ai_chat_appearance_variant")
                    when (value) {
                        1 -> IvaAppearanceConfig.Variant.NEW_SOLID
                        2 -> IvaAppearanceConfig.Variant.NEW_OPACITY
                        5 -> IvaAppearanceConfig.Variant.BUBBLE
                        else -> IvaAppearanceConfig.Variant.OLD_INPUT
                    }
                }.getOrNull()) {
                    IvaAppearanceConfig.Variant.NEW_SOLID ->
                        AppearanceEntry(
                            "under the header",
                            "a solid blue button reading \"Compress video with AI\"",
                            "Those words are on the button, so name them when pointing the user at it."
                        )
                    IvaAppearanceConfig.Variant.NEW_OPACITY ->
                        AppearanceEntry(
                            "under the header",
                            "a lighter, semi-transparent button reading \"Compress video with AI\"",
                            "Those words are on the button, so name them when pointing the user at it."
                        )
                    IvaAppearanceConfig.Variant.BUBBLE ->
                        if (ScreenNavigator.getActiveActivity()?.let { ChatHeadManager.isChatHeadUserEnabled(it) } == true)
                            AppearanceEntry(
                                "floating at the edge of the screen",
                                "a circular IVA chat bubble",
                                "Tap the floating bubble to open the assistant."
                            )
                        else
                            AppearanceEntry(
                                "under the header",
                                "a rounded typing bar whose example prompt keeps changing",
                                "It carries no visible label — only the changing prompt."
                            )
                    IvaAppearanceConfig.Variant.OLD_INPUT, null ->
                        AppearanceEntry(
                            "under the header",
                            "a rounded typing bar whose example prompt keeps changing",
                            "It carries no visible label — only the changing prompt."
                        )
                }
            } else {
                null
            }

            // Only the first "Assistant entry" component is updated; both branches return
            // after it.
            if (entry == null) {
                comp.put("where", "not on this user's Home screen")
                comp.put(
                    "note",
                    "This user has no assistant entry on Home. They reach the chat another way (the floating bubble, if it is on); do not tell them to look for a bar, button or orb."
                )
                return
            }
            // For example, with NEW_SOLID a description "Opens the chat." becomes "Opens the chat.
            // It looks like a solid blue button reading "Compress video with AI".". A missing
            // description reads as empty text, so the result then starts with a space.
            comp.put("where", entry.where)
            // The appearance text is appended to the existing description, so calling this
            // twice on one object repeats the sentence.
            comp.put("description", (comp.optString("description")) + " It looks like " + entry.description + ".")
            comp.put("note", entry.note)
            return
        }
    }

    @JvmStatic
    fun layoutOf(`object`: JSONObject): String? {
        // A missing layout key also gives the empty string from optString. So a missing, empty or
        // JSON-null layout all return null, while a value such as "new" is returned unchanged.
        val value: String? = `object`.optString("layout")
        // optString turns a JSON null into the text "null", so that text is treated as absent
        // in the same way as an empty string.
        return if (value!!.length > 0 && value != "null") value else null
    }

    // 한 번만 읽어 파싱해서 재사용한다.
    @JvmStatic
    fun loadScreenMap(context: Context): Map<String, JSONObject>? {
        // Once parsed, the map is returned on every later call, even if the asset text
        // changes.
        screenMap?.let { return it }
        val jsonText = readAppMapAsset(context) ?: return null
        return try {
            // The top level must be an object with a "screens" array, and each entry an object
            // with a string name. getJSONArray, getJSONObject and getString throw otherwise, which
            // ends the whole load in the catch below.
            val array = JSONObject(jsonText).getJSONArray("screens")
            HashMap<String, JSONObject>(array.length()).also { map ->
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    var key = obj.getString("name")
                    // Entries with a layout are keyed as "name#layout", for example
                    // "Compressor#new". Entries without one keep the plain name, and
                    // getScreenObject relies on this form.
                    layoutOf(obj)?.let { key = "$key#$it" }
                    // Duplicate keys overwrite: two entries named "Home" without a layout leave
                    // only the later one in the map.
                    map[key] = obj
                }
                // The cache is set only after every entry has parsed. A malformed entry
                // throws, the method returns null, and a later call tries again.
                screenMap = map
            }
        } catch (_: Throwable) {
            null
        }
    }

    @JvmStatic
    fun readAppMapAsset(context: Context): String? {
        // A failed read is not cached, so each call retries the asset until one read succeeds.
        return cachedAppMapJson ?: run {
            val json: String? = try {
                // bufferedReader decodes the asset as UTF-8, and use closes the reader and the
                // asset stream under it even when reading throws.
                context.assets.open("agent/app_map.json").bufferedReader().use { it.readText() }
            } catch (_: Throwable) {
                null
            }
            json?.also {
                cachedAppMapJson = it
            }
        }
    }

    // Compressor는 레이아웃 변형("new"/"previous")에 맞는 엔트리를 고른다.
    @JvmStatic
    fun getScreenObject(name: String): JSONObject? {
        // This returns null until loadScreenMap has succeeded at least once.
        val map = screenMap ?: return null
        if (name != "Compressor") {
            // Other names are exact lookups, so an entry stored as "Settings#new" is reached only
            // by that full key, never by "Settings".
            return map[name]
        }
        var result = map["Compressor#new"]
        // A mode already recorded by NavigationTracker takes precedence over the remote flag
        // and preference.
        var variant = NavigationTracker.compressionMode
        // Whether recorded or computed below, any mode other than the exact text "new" follows the
        // previous path.
        if (variant == null) {
            // The path counts as new only when the remote variant is 1 and the user hasn't
            // disabled the profile screen. A failure reading RemoteConfig counts as the
            // previous path.
            val onNewPath = runCatching {
                (if (RemoteConfig.getInstance().getInt(0L, "profile_screen_ab_variant") == 1) ABTestConfig.Variant.NEW
                else ABTestConfig.Variant.PREVIOUS) == ABTestConfig.Variant.NEW &&
                        !AssistantPrefs.getBoolean("profile_screen_disabled_by_user")
            }.getOrDefault(false)
            variant = if (onNewPath) "new" else "previous"
        }
        // The new path prefers "Compressor#new" and falls back to the plain entry. The
        // previous path prefers the plain entry and keeps "Compressor#new" only when no plain
        // entry exists.
        if (variant == "new") {
            if (result == null) {
                result = map["Compressor"]
            }
        } else {
            // For example, with both "Compressor#new" and "Compressor" in the map, the new path
            // returns the first and the previous path the second. With only one of them, both
            // paths return it; with neither, the result is null.
            val previous = map["Compressor"]
            if (previous != null) {
                result = previous
            }
        }
        return result
    }
}
