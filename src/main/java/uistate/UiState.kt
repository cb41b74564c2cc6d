package uistate

/** The media list's names for the picker's load states; they are common.ResultData and its cases. */
typealias UiState = common.ResultData<*>
typealias ListState<T> = common.ListState<T>
typealias Failure = common.ErrorState
typealias Loading = common.LoadingState
typealias LoadingState = common.LoadingState
