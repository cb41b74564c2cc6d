package aichat.ui

import app.analytics.IvaAppearanceLogger
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

/**
 * Reveals the onboarding sheet after a short delay and logs its first impression once per process.
 * Does nothing when [showOnboardingSheet] is off or [showOnboardingSheetImpression] is already set.
 */
suspend fun onboardingSheetCoroutine(
    showOnboardingSheet: Boolean,
    sessionExpired: Boolean,
    context: Context,
    showOnboardingSheetImpression: State<Boolean>,
    visible: MutableState<Boolean>
) {
    if (showOnboardingSheet&&(!showOnboardingSheetImpression.value)) {
        // When the session has not expired the sheet is hidden and nothing is logged.
        if(!sessionExpired){
            visible.value = false
        }else {
            // Start hidden, then flip visible after a short delay.
            delay(600)
            visible.value = true
            // Log the impression only the first time it happens.
            if (!IvaChatScreens.isEnabled) {
                IvaChatScreens.isEnabled = true
                IvaAppearanceLogger.logImpressionOnce(
                    context,
                    "iva_onboarding_sheet",
                    "shown",
                )
            }
        }

    }
}
