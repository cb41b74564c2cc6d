package app.actions

// Events reported for a processing job.
sealed interface JobEvent
