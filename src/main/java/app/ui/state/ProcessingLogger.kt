/*
 * Wraps one object, fixed at construction, that composables reach through two getters that return
 * it unchanged and uncast. Either the caller supplies the object, or the kind constructor picks
 * it, holding null for every kind but 17, so readers must allow for null.
 */
package app.ui.state

import auth.AuthViewModel

/**
 * Holder of one object for the screens' composables (R8 merged several such holders under this
 * name; only the members that compiled callers use are here).
 */
class ProcessingLogger {
    @JvmField
    val data: Any?

    constructor(data: Any?) {
        this.data = data
    }

    /** Kind 17: the settings screen's account holder, whose object is the [AuthViewModel]. */
    constructor(kind: Int) {
        // Each instance built with kind 17 creates its own AuthViewModel, so two such holders
        // never share one.
        this.data = if (kind == 17) AuthViewModel() else null
    }

    /** The held object as the screen's view model (the noise reducer settings' purchase callback). */
    val viewModel: Any?
        get() = data

    /** The held object, as the settings screen reads it. */
    val iconPainter: Any?
        get() = data
}
