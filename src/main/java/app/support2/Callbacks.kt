/*
 * Keeps per-key-code tables of coroutine jobs for a clickable node. X0 may launch a press job on
 * key down, Y0 settles that job on key up and decides whether to click, and H0 and W0 both sweep
 * the tables through cancelKeyJobs. onPress gates both the launch in X0 and the extra semantics
 * action in Q0.
 */
package app.support2

import android.view.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Clickable node with an optional long-click action that can also be driven from the keyboard:
 * a key press starts a press job, and releasing the key while that job still runs cancels it
 * and performs the click.
 */
class FloatSafe(
    interactionSource: D.j_2?,
    onClick: () -> Unit,
    onPress: (() -> Unit)?,
    useLocalIndication: Boolean,
    enabled: Boolean,
) : z.f_2(interactionSource, null, useLocalIndication, enabled, null, null, onClick) {
    @JvmField
    var onPress: (() -> Unit)? = onPress

    @JvmField
    var keyHandlingEnabled: Boolean = true

    @JvmField
    val pressJobs: u.y_2

    @JvmField
    val releaseJobs: u.y_2

    init {
        u.n_2.a
        pressJobs = u.y_2(6)
        releaseJobs = u.y_2(6)
    }

    override fun H0() {
        cancelKeyJobs()
    }

    override fun Q0(config: Y0.k) {
        // The action is added only while onPress is set, so a null onPress leaves the config
        // untouched.
        if (onPress != null) {
            val action = d0.n1_2(this, 28)
            Y0.v_2.a_3
            config.g(Y0.j_2.c, Y0.a_2(null, action))
        }
    }

    override fun R0(): K0.F_2 {
        val handler = B.P_2(this, 7)
        K0.z_2.a
        return K0.F_2(null, null, handler)
    }

    override fun W0() {
        cancelKeyJobs()
    }

    @Suppress("UNCHECKED_CAST")
    override fun X0(event: KeyEvent): Boolean {
        val keyCode = I0.c_2.t0(event)
        val started: Boolean
        // A job is launched only when onPress is set and the key code has no entry yet. A second
        // key down with the same code therefore launches nothing and returns false.
        if (onPress != null && pressJobs.d(keyCode) == null) {
            pressJobs.g(keyCode, B0().launch(block = fa.a_2(this, null, 11) as suspend CoroutineScope.() -> Unit))
            started = true
        } else {
            started = false
        }
        releaseJobs.d(keyCode) as z.z_2?
        return started
    }

    override fun Y0(event: KeyEvent) {
        val keyCode = I0.c_2.t0(event)
        var handled = false
        // Traced cases: released while the job still runs, it is cancelled, handled stays false
        // and the click fires; job already complete, handled becomes true and there is no click;
        // no entry at all, the click fires.
        if (pressJobs.d(keyCode) != null) {
            val active = pressJobs.d(keyCode) as Job?
            if (active != null) {
                if (active.isActive) {
                    active.cancel()
                } else {
                    handled = true
                }
            }
            // The entry is dropped on every release that found one, so the next key down with this
            // code can launch again.
            pressJobs.f(keyCode)
        }

        // A finished press job has already handled the key; otherwise the release is a click.
        if (!handled) {
            Q.invoke()
        }
    }

    fun cancelKeyJobs() {
        val pressValues = pressJobs.c
        val pressMetadata = pressJobs.a
        // Each metadata Long packs eight one-byte slots. Groups 0 through size - 2 are scanned,
        // and an array shorter than 2 skips the loop.
        val lastPressGroup = pressMetadata.size - 2
        if (lastPressGroup >= 0) {
            var group = 0
            while (true) {
                var slots = pressMetadata[group]
                // Skip groups without any occupied slot.
                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Earlier groups give 8. At the last group, group - lastPressGroup is 0, its
                    // inv() is -1 and ushr 31 yields 1, so only 7 slots are read before the break.
                    val count = 8 - ((group - lastPressGroup).inv() ushr 31)
                    for (slot in 0 until count) {
                        // A slot byte below 128 marks an occupied entry whose value sits at index
                        // group * 8 + slot. The shift right by 8 then moves to the next slot byte.
                        if ((slots and 0xffL) < 128L) {
                            (pressValues[(group shl 3) + slot] as Job).cancel()
                        }
                        slots = slots shr 8
                    }
                    if (count != 8) {
                        break
                    }
                }
                if (group == lastPressGroup) {
                    break
                }
                group++
            }
        }
        // This call comes after the sweep, so every live press job is cancelled before
        // pressJobs.a() runs.
        pressJobs.a()

        val releaseValues = releaseJobs.c
        val releaseMetadata = releaseJobs.a
        val lastReleaseGroup = releaseMetadata.size - 2
        if (lastReleaseGroup >= 0) {
            var group = 0
            while (true) {
                var slots = releaseMetadata[group]
                // Skip groups without any occupied slot.
                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val count = 8 - ((group - lastReleaseGroup).inv() ushr 31)
                    for (slot in 0 until count) {
                        if ((slots and 0xffL) < 128L) {
                            (releaseValues[(group shl 3) + slot] as z.z_2).javaClass
                            // The release entry carries no job, so the cancel is made on none.
                            val releaseJob: Job? = null
                            releaseJob!!.cancel()
                        }
                        slots = slots shr 8
                    }
                    if (count != 8) {
                        break
                    }
                }
                if (group == lastReleaseGroup) {
                    break
                }
                group++
            }
        }
        releaseJobs.a()
    }
}
