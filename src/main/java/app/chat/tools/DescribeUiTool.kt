/*
 * Supplies the app_describe_ui tool as a ToolEntry. The entry pairs a spec, which holds the
 * model-facing description and an empty parameter schema, with a handler that reads the app map
 * from a global provider on every call. When no map is available, the handler returns a fixed JSON
 * that tells the model not to guess.
 */
package app.chat.tools

import app.actions.ToolEntry
import app.actions.ToolResult
import app.actions.ToolSpec
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The app_describe_ui tool: its spec (ChatActionLambda case 8) and its handler (IoTask kind 4), moved
 * out of those R8-merged classes, which don't compile whole. The handler asks the app map provider
 * (com.bumptech.glide.AppMapHolder.appMapProvider, StartupJob mode 0).
 */
internal object DescribeUiTool {
    /**
     * The lambda calls describeUi on each invocation, so a provider that is set later is still
     * picked up.
     */
    fun entry(): ToolEntry = ToolEntry(spec(), { describeUi() })

    fun spec(): ToolSpec {
        // An object schema with no properties, so the tool takes no arguments.
        val params = buildJsonObject {
            put("type", "object")
            put("properties", buildJsonObject {})
        }
        val describeUi = ToolSpec(
            "app_describe_ui",
            "A map of this app's screens: what each major screen is for, how the user reaches it, and the major components on it — where each sits, what it does, and what to watch out for (premium locks, cloud minutes, things that cannot be undone). Takes no arguments and returns the whole map in one call.\nThe user's current screen and recent actions arrive with every message as a user_context event — answer from that screen's part of the map.\nCall it before answering any question about doing something in this app — how do I, where is, what does this button do, why is this locked — and answer from what it returns, giving the user the steps in the order the map gives them. Prefer the map's own labels: they are the words on the user's screen.\nThe map covers major screens and components only. If it does not mention a thing, do not invent it — say you are not sure the app has that, and never claim a control does something the map does not say it does.\nThe map is the app in general, never this user's live state: you cannot see which values are selected, which files are picked, or what a slider is set to. If asked, say you cannot see their settings and tell them where to look.",
            params,
        )
        return describeUi
    }

    fun describeUi(): ToolResult {
        var s: String? = null
        // A missing provider, or a provider that yields null, falls back to the fixed
        // unavailable JSON below.
        val provider = com.bumptech.glide.AppMapHolder.appMapProvider
        if (provider != null) {
            // The provider's result is cast to String?, so any other type throws
            // ClassCastException.
            s = provider.invoke() as String?
        }
        // Both outcomes build the ToolResult with the same false flag; only the text differs.
        return if (s != null) {
            ToolResult(s, false)
        } else {
            ToolResult(
                "{\"available\":false,\"reason\":\"No app map is shipped in this build. Say you cannot look it up rather than guessing what the screens contain.\"}",
                false
            )
        }
    }
}
