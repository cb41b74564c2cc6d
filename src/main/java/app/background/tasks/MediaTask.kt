package app.background.tasks

import app.compression.ui.CompressionScreenController
import app.compression.ui.CompressionSettingsHolder
import com.valronia.video_compressor.constants.CompressionProfile

/**
 * Runnable whose meaning is chosen by kind; first, second and third are cast to the types that
 * branch expects. The kinds whose types are not in the build yet are in MediaTask.2.kt.
 */
class MediaTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            // The compression settings' profile, deferred until the user unlocked it (an ad or premium).
            10 -> {
                val controller = first as CompressionScreenController
                val profile = second as CompressionProfile
                val onComplete = third as Runnable
                // The seek bars' touch listeners are removed once the profiles are unlocked.
                controller.unlocked = true
                val settings = controller.uiHelper.settings as CompressionSettingsHolder
                settings.resolutionSeeker.setOnTouchListener(null)
                settings.bitrateSeeker.setOnTouchListener(null)
                controller.applyProfile(profile)
                onComplete.run()
                // pendingAction is cleared only after onComplete has run.
                controller.pendingPurchaseAction = null
            }
        }
    }
}
