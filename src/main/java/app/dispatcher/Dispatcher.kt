/*
 * A single callback through which one track request, with its index, options and generation, is
 * passed on.
 */
package app.dispatcher

import app.tasks.TaskOptions
import app.tasks.TaskRequest
import app.tasks.TrackInfo

/** Receives track requests handed on from a service holder. */
interface Dispatcher {
    fun dispatch(index: Int, track: TrackInfo, options: TaskOptions, request: TaskRequest, generation: Int)
}
