package app.noise.listener

/**
 * A server-side step of a conversion, reported while the job runs.
 */
abstract class ProgressAction
