package app.tasks

/** A track a request is about. */
class TrackInfo
