package app.tasks

/** Options of a track request. */
class TaskOptions
