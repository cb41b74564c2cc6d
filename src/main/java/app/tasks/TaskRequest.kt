package app.tasks

/** A track request. */
class TaskRequest
