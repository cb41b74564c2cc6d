/*
 * Gives the picker's state names to the common result types, so either name refers to the same
 * classes.
 */
package app.ui.state

/** The folder list's names for the picker's load states; they are common.ResultData and its cases. */
typealias UIState = common.ResultData<*>
typealias ListState = common.ListState<*>
typealias ErrorState = common.ErrorState
typealias LoadingState = common.LoadingState
