/*
 * ActionSpec value holding only an output path, compared by value equality.
 */
package app.actions

data class DeleteOutput(val outputPath: String) : ActionSpec
