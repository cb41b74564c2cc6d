package app.background.tasks

import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.TwoPass
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.services.FFService

/**
 * Sets how the progress of the pass about to run maps onto the whole job (a two-pass job shows its
 * first pass as 0-30% and its second as 30-99%), tells the listener, and puts the file's name on
 * the notification.
 */
class PassProgressTask(val service: FFService, val info: ProcessingInfo?) : Runnable {
    override fun run() {
        if (info != null && info.getCompressionProfile() == CompressionProfile.FIXED_SIZE_COMPRESSION) {
            if (info.twoPass() == TwoPass.PASS_2) {
                service.progressScale = 0.69
                service.progressOffset = 30
            } else {
                service.progressScale = 0.3
                service.progressOffset = 0
            }
        } else {
            service.progressScale = 0.99
            service.progressOffset = 0
        }
        service.listener?.onStepProgress(service.progressOffset, service.progressScale)
        val activeService = FFService.activeService
        if (info != null && (activeService == null || activeService === service) && !service.background) {
            val helper = service.notificationHelper ?: return
            if (!helper.dismissed) {
                helper.getManager().notify(111, helper.buildNotification(info.displayName() ?: "", null, false, service.fromIva))
            }
        }
    }
}
