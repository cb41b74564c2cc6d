/*
 * Runs one of two steps for an FFService, picked by kind. Kind 0 ends a finished job: it notifies
 * the listener and, unless keepRunning is set, stops the service, clears its flags and tells each
 * registered screen. Any other kind builds the next command from the service's processingInfo.
 */
package app.background.tasks

import android.os.Looper
import com.valronia.video_compressor.services.FFService
import app.callback.CallbackRunnable as ErrorTask
import app.feature.media.AppComponentHolder as ServiceLocator
import slots.ImageSlot as CommandFactory
import java.util.concurrent.CopyOnWriteArraySet
import screens.MainScreen
import screens.ScreenTask
import screens.ServiceObserver
import utils.FileHelper

class ServiceTask(val service: FFService, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                if (service.listener != null) service.listener!!.onFinish()
                if (!service.keepRunning) {
                    service.stopForegroundService()
                    service.stopSelf()
                }
                if (!service.keepRunning) {
                    service.processing = false
                    service.waiting = false
                    // Iterating a CopyOnWriteArraySet walks a snapshot, so observers that
                    // unregister during the loop do not break it.
                    for (observer in service.listeners as CopyOnWriteArraySet<ServiceObserver>) {
                        try {
                            // On the main thread the screen is told at once; from any other thread
                            // the notice is posted to its handler.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                MainScreen.onServiceFinished(observer.screen)
                            } else {
                                observer.screen.handler.post(ScreenTask(observer.screen, 4))
                            }
                        } catch (e: Exception) {
                            // A failing observer is passed to ErrorTask on a new thread, and the
                            // loop goes on to the others.
                            Thread(ErrorTask(e, 6)).start()
                        }
                    }
                }
            }
            else -> {
                // Every non-zero kind requires processingInfo to be set, or the !! throws.
                val info = service.processingInfo!!
                info.dispatchEvent(FileHelper.tempFilePath(service, "temp_file_1", info.extension()))
                FileHelper.pendingFileName = info.fallbackPath()
                FileHelper.pendingMimeType = info.fileName()
                FileHelper.pendingDirectory = FileHelper.tempFilePath(service, "concat_list", "txt")
                ServiceLocator.getInstance().commandFactory()
                CommandFactory.create(service.processingInfo).buildArguments(null, FFServiceCallback(service))
            }
        }
    }
}
