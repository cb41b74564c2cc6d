/*
 * Callers branch on the subtype in a when. Because T is covariant, ErrorState and LoadingState,
 * typed with Nothing, are assignable to a ResultData of any T.
 */
package common

/** The result of a media query: loading, the loaded data (with the picker's title), or an error. */
sealed class ResultData<out T>

/** Loaded data; title is what the picker shows above it, when there is one. */
class ListState<out T>(val data: T, val title: String?) : ResultData<T>()

/** A failed load: a code, the exception behind it and a message for the user, if any. */
class ErrorState(val code: Int, val exception: Exception, val message: String?) : ResultData<Nothing>()

/**
 * The flag lets one LoadingState also report that loading has stopped.
 */
class LoadingState(val isLoading: Boolean) : ResultData<Nothing>()
