/*
 * ActionSpec value pairing a source URI string with an output path.
 */
package app.actions

data class DeleteOriginal(val sourceUri: String, val outputPath: String) : ActionSpec
