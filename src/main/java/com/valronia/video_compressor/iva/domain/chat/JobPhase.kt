package com.valronia.video_compressor.iva.domain.chat

/** The phase a job is in. */
enum class JobPhase { RUNNING, SUCCESS, FAILED, CANCELLED }
