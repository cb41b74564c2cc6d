/*
 * Internal value grouping file ids, compression settings and a plan card together.
 */
package app.actions

import app.chat.PlanCard
import app.compression.CompressionSettings

internal data class Compression(val fileIds: List<String>, val settings: CompressionSettings, val plan: PlanCard)
