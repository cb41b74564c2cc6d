/*
 * Reruns ffmpeg with arguments built from the handler's current fields, reporting to the same
 * handler.
 */
package app.media.task

import app.media.probe.ProbeHandler

/** Runs a probe of the handler's input again (kind 21: the copy pass that measures the duration). */
class ProbeTask(val handler: ProbeHandler, val kind: Int) : Runnable {
    override fun run() {
        handler.useCase.execute(ProbeHandler.buildArguments(handler), handler)
    }
}
