package aichat.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tiny-preferences helper. Persists the two "one-off" UI flags that tell the assistant whether
 * we've already surfaced the home tip pill and the discovery bottom sheet.
 *
 * The actual first-run decision is exposed via [homeTipState] / [discoverySheetState]:
 *  * `false` -> the gate should render.
 *  * `true`  -> the gate should NOT render.
 *
 * [markHomeTipDismissed] / [markDiscoverySheetShown] persist the one-shot "seen once" flag.
 */
object AssistantFlow {

    private const val PREFS_NAME = "iva_chat_prefs"

    private const val KEY_HOME_TIP_DISMISSED = "home_tip_dismissed"

    private const val KEY_DISCOVERY_SHEET_SHOWN = "discovery_sheet_shown"

    // Default to `true` ("already seen") until [init] reads the stored flags.
    private val homeTipFlow = MutableStateFlow(true)
    private val discoverySheetFlow = MutableStateFlow(true)


    private var prefs: SharedPreferences? = null

    // region Flows (read-only)

    /**
     * `false` while the home tip pill should still be shown; flips to `true` after
     * [markHomeTipDismissed].
     */
    val homeTipState: StateFlow<Boolean> = homeTipFlow.asStateFlow()

    /**
     * `false` while the discovery bottom sheet has not been surfaced yet; flips to `true` as soon
     * as [markDiscoverySheetShown] is called.
     */
    val discoverySheetState: StateFlow<Boolean> = discoverySheetFlow.asStateFlow()

    // endregion

    // region Initialization

    /**
     * Loads the stored flags. Safe to call multiple times; only the first call has an effect.
     */
    fun init(context: Context) {
        // Once prefs is set, later calls never reload, so the flows keep any in-memory changes.
        if (prefs != null) return

        // The application context keeps this singleton from holding on to the caller's Activity.
        val sharedPrefs = context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs = sharedPrefs

        // A missing key reads false, so on first run both gates render.
        homeTipFlow.value = sharedPrefs.getBoolean(KEY_HOME_TIP_DISMISSED, false)
        discoverySheetFlow.value = sharedPrefs.getBoolean(KEY_DISCOVERY_SHEET_SHOWN, false)
    }

    // endregion

    // region Mutations

    /**
     * Persist & broadcast the "home tip dismissed" flag. Idempotent: once `true`, further calls
     * are no-ops.
     */
    fun markHomeTipDismissed() {
        // Before init the flow is still true, so this returns early and nothing is stored.
        if (homeTipFlow.value) return

        // The stored edit is requested before the flow flips to true.
        prefs?.edit { putBoolean(KEY_HOME_TIP_DISMISSED, true) }
        homeTipFlow.value = true
    }

    /**
     * Persist & broadcast the "discovery bottom sheet already shown" flag. Idempotent.
     */
    fun markDiscoverySheetShown() {
        if (discoverySheetFlow.value) return

        // Same order as markHomeTipDismissed.
        prefs?.edit { putBoolean(KEY_DISCOVERY_SHEET_SHOWN, true) }
        discoverySheetFlow.value = true
    }

    // endregion
}
