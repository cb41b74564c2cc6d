package dispatch

import com.valronia.video_compressor.services.FFService

/**
 * Ends a command of the service on the main thread, if its generation is still the current one:
 * kind 0 with the given output (a failed preflight), kind 2 as cancelled.
 */
class DispatchTask(val service: FFService, val generation: Int, val kind: Int, val output: String?) : Runnable {

    constructor(service: FFService, generation: Int, kind: Int) : this(service, generation, kind, null)

    override fun run() {
        if (kind == 2) {
            service.finishIfCurrent(generation, null, true)
        } else {
            service.finishIfCurrent(generation, output, false)
        }
    }
}
