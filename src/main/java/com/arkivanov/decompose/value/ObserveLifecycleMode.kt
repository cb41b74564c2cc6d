package com.arkivanov.decompose.value

/**
 * Represents the way how [Value] behaves and observes when it is bound to a [Lifecycle].
 */
enum class ObserveLifecycleMode {
    /**
     * [Value] should be observed for [CREATED] state of the [Lifecycle].
     */
    CREATE_DESTROY,

    /**
     * [Value] should be observed for [STARTED] state of the [Lifecycle].
     */
    START_STOP,

    /**
     * [Value] should be observed for [RESUMED] state of the [Lifecycle].
     */
    RESUME_PAUSE
}
