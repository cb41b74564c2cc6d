package app.chat.ui

import app.actions.ChatJobResult

/** The job finished with [result]. */
data class DoneState2(val result: ChatJobResult) : ResultState {
    /**
     * The output shows only the result field.
     */
    override fun toString(): String = "Done(result=$result)"
}
