package com.valronia.video_compressor.iva.presentation.chat

/** The terminal states of a job-progress row. */
enum class ProgressTerminal { CANCELLED, FAILED }
