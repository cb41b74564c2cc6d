package com.arkivanov.decompose.router.children

/**
 * Represents the status of [ChildNavState]s for different items.
 */
sealed class ChildNavState<out C> {

    /**
     * A possible status of [ChildNavState].
     */
    enum class Status {

        /**
         * The item is being destroyed.
         */
        DESTROYED,

        /**
         * The item isn't currently active, but it is not being destroyed.
         */
        INACTIVE,

        /**
         * The item is currently active.
         */
        ACTIVE
    }
}
