/*
 * Tracks one pointer gesture inside a restricted pointer-input scope, looping until it should
 * stop. Each round awaits a Main-pass event and marks the gesture finished if every pointer
 * lifted, any change was consumed or left the padded bounds, or the event type is 2; it then
 * awaits the Final pass and finishes if any change there was consumed. Between rounds it follows
 * the pointer held in down, moving to another pressed pointer when that one lifts, and writes the
 * latest matching change to initialDown. The label, event, scope and finished fields hold the
 * loop's locals while it is suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.auth

import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda
import kotlin.jvm.internal.Ref
import pointer.PointerEvent
import pointer.PointerInputChange
import pointer.PointerInputChangeKt
import pointer.PointerInputScope

/**
 * down must hold a change before the lambda runs, because each round reads its id with !!; create
 * passes the same three references to every copy.
 */
public class PointerGestureLambda(
    @JvmField public val done: Ref.BooleanRef,
    @JvmField public val down: Ref.ObjectRef<PointerInputChange?>,
    @JvmField public val initialDown: Ref.ObjectRef<PointerInputChange?>,
    completion: Continuation<Any?>?
) : RestrictedSuspendLambda(2, completion), Function2<PointerInputScope, Continuation<Unit>, Any?> {
    /**
     * The Main-pass event kept across the Final-pass wait, since step 2 still needs its changes.
     */
    @JvmField
    public var event: PointerEvent? = null

    // Becomes 1 once the gesture should no longer be tracked.
    @JvmField
    public var finished: Int = 0

    /**
     * 0 before the first run, 1 while waiting for the Main pass, 2 while waiting for the Final
     * pass; any other value makes invokeSuspend throw.
     */
    @JvmField
    public var label: Int = 0

    /**
     * The PointerInputScope receiver, set by create and read back after each resume.
     */
    @JvmField
    public var scope: Any? = null

    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val down1 = down
        val initialDown1 = initialDown
        val lambda = PointerGestureLambda(done, down1, initialDown1, completion as Continuation<Any?>)
        lambda.scope = value
        return lambda
    }

    /**
     * Starts a fresh copy; if it returns COROUTINE_SUSPENDED, that copy continues later through
     * invokeSuspend.
     */
    override fun invoke(p1: PointerInputScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as PointerGestureLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val currentLabel = label
        var finished: Int
        var event: PointerEvent? = null
        var resumedScope: PointerInputScope? = null
        var finalResult: Any? = null
        var scope: PointerInputScope? = null
        var mainResult: Any? = null
        var step: Int
        // On resume, restores the locals saved before the matching suspension and takes the
        // awaited event from result; a failed result is rethrown here.
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                if (currentLabel != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                finished = this.finished
                event = this.event
                resumedScope = this.scope as PointerInputScope
                result.throwOnFailure()
                finalResult = result.value
                step = 2
            } else {
                finished = this.finished
                scope = this.scope as PointerInputScope
                result.throwOnFailure()
                mainResult = result.value
                step = 1
            }
        } else {
            result.throwOnFailure()
            scope = this.scope as PointerInputScope
            finished = 0
            step = 0
        }
        // Step 0 awaits the main pass, step 1 checks it and awaits the final pass, step 2 checks the final pass.
        while (true) {
            when (step) {
                0 -> {
                    // A finished gesture ends here, so the Final-pass wait of the last round has
                    // always completed before Unit is returned.
                    if (finished == 0) {
                        val pass = PointerEventPass.Main
                        // Locals are written to fields before awaiting, because a suspended call
                        // returns and they are restored from these fields on resume.
                        this.scope = scope
                        this.event = null
                        this.finished = finished
                        this.label = 1
                        mainResult = scope!!.awaitPointerEvent(pass, this)
                        if (mainResult === suspended) {
                            return suspended
                        }
                        step = 1
                        continue
                    }
                    return Unit
                }
                1 -> {
                    event = mainResult as PointerEvent
                    val changes = event.changes
                    val size = changes.size
                    var i1 = 0
                    // Ends the gesture when every change changed to up; an event with no changes
                    // also counts, since the loop runs off the end.
                    while (true) {
                        if (i1 >= size) {
                            finished = 1
                            break
                        }
                        if (!PointerInputChangeKt.changedToUp(changes[i1])) {
                            break
                        }
                        i1++
                    }
                    val changes1 = event.changes
                    val size1 = changes1.size
                    // A consumed change, or one outside the bounds widened by
                    // extendedTouchPadding, also ends the gesture; the first match is enough.
                    for (i2 in 0 until size1) {
                        val change = changes1[i2]
                        if (change.isConsumed() ||
                            PointerInputChangeKt.isOutOfBounds(change, scope!!.modifierNode.boundsSize, scope.extendedTouchPadding())
                        ) {
                            finished = 1
                            break
                        }
                    }
                    // Type 2 is the only case that sets done to true.
                    if (event.type == 2) {
                        done.element = true
                        finished = 1
                    }
                    // The Final pass is awaited even when finished is already 1; the loop only
                    // exits back at step 0.
                    val pass = PointerEventPass.Final
                    this.scope = scope
                    this.event = event
                    this.finished = finished
                    this.label = 2
                    finalResult = scope!!.awaitPointerEvent(pass, this)
                    if (finalResult === suspended) {
                        return suspended
                    }
                    resumedScope = scope
                    step = 2
                    continue
                }
                else -> {
                    val finalChanges = (finalResult as PointerEvent).changes
                    val size = finalChanges.size
                    // Any consumed change in the Final-pass event ends the gesture after this
                    // round.
                    for (i1 in 0 until size) {
                        if (finalChanges[i1].isConsumed()) {
                            finished = 1
                            break
                        }
                    }
                    val down1 = down
                    // Whether the tracked pointer went up is judged on the Main-pass event, not
                    // the Final one.
                    val isUp = AppConfig.isPointerUp(event, down1.element!!.id)
                    val changes = event!!.changes
                    val initialDown1 = initialDown
                    // When the tracked pointer lifted, tracking moves to the first change still
                    // pressed; e.g. with pointer A up and B pressed, both down and initialDown
                    // become B.
                    if (isUp) {
                        val size1 = changes.size
                        var i1 = 0
                        var found: PointerInputChange?
                        while (true) {
                            if (i1 >= size1) {
                                found = null
                                break
                            }
                            found = changes[i1]
                            if (found.pressed) {
                                break
                            }
                            i1++
                        }
                        val change = found
                        // With no pressed pointer left, the gesture finishes on the next pass
                        // through step 0.
                        if (change == null) {
                            finished = 1
                            scope = resumedScope
                            step = 0
                            continue
                        }
                        down1.element = change
                        initialDown1.element = change
                    } else {
                        // Otherwise initialDown gets the Main-pass change whose id matches down,
                        // or null if that pointer is absent from the event; down itself is
                        // unchanged.
                        val size1 = changes.size
                        var i1 = 0
                        while (true) {
                            var candidate: PointerInputChange?
                            if (i1 < size1) {
                                candidate = changes[i1]
                                if (!PointerInputChangeKt.idEquals(candidate.id, down1.element!!.id)) {
                                    i1++
                                    continue
                                }
                            } else {
                                candidate = null
                            }
                            initialDown1.element = candidate
                            break
                        }
                    }
                    // Each round starts again at step 0 with the scope restored after the
                    // Final-pass wait.
                    scope = resumedScope
                    step = 0
                    continue
                }
            }
        }
    }
}
