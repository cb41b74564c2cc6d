package app.actions

import app.compression.CompressionSettings

/** A compression the user confirmed, waiting under its confirmation token to be started. */
data class ChatJob(val fileIds: List<String>, val spec: CompressionSettings)
