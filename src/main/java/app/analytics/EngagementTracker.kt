/*
 * A stateless singleton: getInstance always returns the one instance, created eagerly.
 */
package app.analytics

/** The engagement events' tracker; callers log the events themselves through FirebaseAnalytics. */
class EngagementTracker private constructor() {
    companion object {
        private val instance = EngagementTracker()

        @JvmStatic
        fun getInstance(): EngagementTracker = instance
    }
}
