/*
 * Identifiable entry grouping a list of BatchFileRow values under one id.
 */
package app.chat.ui

data class FileGroupMessage(
	override val id: Long,
	val files: List<BatchFileRow>,
) : Identifiable
