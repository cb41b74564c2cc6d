/*
 * ActionSpec value holding a single output path, compared by value equality.
 */
package app.actions

data class PlayAction(val outputPath: String) : ActionSpec
