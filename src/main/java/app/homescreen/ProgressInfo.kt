package app.homescreen

/** Progress of the home's running job: files done and the current file's fraction. */
data class ProgressInfo(val done: Int, val progress: Float)
