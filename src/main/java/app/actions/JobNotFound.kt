package app.actions

/** A start request whose token or files are unknown (or were already used). */
object JobNotFound : JobEvent
