package guard

/** The media picker's click guard: one app.noise.ClickGuard for the whole picker, so a click within a second of the last one that got through is blocked. */
object ClickGuard {
    private val guard = app.noise.ClickGuard(4)

    @JvmStatic
    fun isBlocked(): Boolean = guard.isThrottled()
}
