/*
 * Packs several suspend callbacks into one three-argument function and picks the behavior by the
 * integer kind fixed at construction. Kinds 0 to 3 cast the first argument to a PipelineContext
 * and hand its context, subject or proceed step to the captured callable. Any other kind ignores
 * the arguments and passes the GestureState inside subject to a PressHandler. Every branch returns
 * Unit.
 */
package app.ui.components2

import calls.ClientCall
import events.ClientEvents
import gestures.GestureState
import holders.ValueHolder
import lists.HandlerList
import pipeline.PipelineContext
import pluginapi.TransformContext
import press.PressHandler
import response.ResponseContainer

/**
 * kind selects the branch in invoke. Only the default branch reads subject, and every branch reads
 * capture.
 */
class InterceptorLambda(
    val kind: Int,
    private val subject: Any? = null,
    private val capture: Any?,
) : suspend (Any?, Any?, Any?) -> Any? {

    /**
     * Uses kind 4, which has no case of its own and so falls to the else branch.
     */
    constructor(holder: ValueHolder, handler: PressHandler) : this(4, holder, handler)

    constructor(capture: Any?, kind: Int) : this(kind, null, capture)

    override suspend operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        when (kind) {
            0 -> {
                val context = p1 as PipelineContext
                val chain = p2 as ResponseContainer
                val c = capture as EngineWrapper
                try {
                    // Runs the rest of the pipeline. On failure the monitor is notified first and
                    // the same throwable then propagates unchanged.
                    context.proceed()
                } catch (cause: Throwable) {
                    // Report the failed receive to the client's monitor before rethrowing
                    val monitor = c.monitor
                    (context.context as ClientCall).response
                    HandlerList.notify(monitor.handlers.get(ClientEvents.responseReceiveFailed))
                    throw cause
                }
                Unit
            }

            1 -> {
                val context = p1 as PipelineContext
                val next = capture as suspend (Any?, Any?) -> Any?
                next(context.context, context::proceed)
                Unit
            }

            2 -> {
                val context = p1 as PipelineContext
                val action = capture as suspend (Any?, Any?, Any?) -> Any?
                val c = TransformContext()
                action(c, context.context, context.subject)
                Unit
            }

            3 -> {
                val chain = p1 as PipelineContext
                val block = capture as suspend (Any?) -> Any?
                block(chain.context)
                Unit
            }

            else -> {
                val chain = (subject as ValueHolder).value as GestureState
                val block = capture as PressHandler
                block(chain)
                Unit
            }
        }
}
