package app.background.tasks

import android.os.Looper
import com.valronia.video_compressor.services.FFService
import di.ServiceLocator
import errors.ErrorTask
import ffmpeg.CommandFactory
import java.util.concurrent.CopyOnWriteArraySet
import screens.MainScreen
import screens.ScreenTask
import screens.ServiceObserver
import utils.FileHelper

class ServiceTask(val service: FFService, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // keepRunning is checked separately after the finish listener runs, since the
                // listener may change it.
                if (service.finishListener != null) service.finishListener!!.onFinish()
                if (!service.keepRunning) {
                    service.cleanUp()
                    service.stopSelf()
                }
                if (!service.keepRunning) {
                    service.isProcessing = false
                    service.isPrepared = false
                    for (observer in service.observers as CopyOnWriteArraySet<ServiceObserver>) {
                        try {
                            // Screens are notified directly on the main thread, otherwise posted
                            // to their handler; an exception from one observer is handed to a
                            // separate thread so the loop goes on.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                MainScreen.onServiceFinished(observer.screen)
                            } else {
                                observer.screen.handler.post(ScreenTask(observer.screen, 4))
                            }
                        } catch (e: Exception) {
                            Thread(ErrorTask(e, 6)).start()
                        }
                    }
                }
            }
            else -> {
                val info = service.processingInfo
                // The temp output path is set before the command is built from the same processing
                // info.
                info.dispatchEvent(FileHelper.tempFilePath(service, "temp_file_1", info.extension()))
                ServiceLocator.getInstance().commandFactory()
                CommandFactory.create(service.processingInfo).buildArguments(null, CommandCallback(service))
            }
        }
    }
}
