package com.valronia.video_compressor.screens.aiChat

/** What the job manager does once the engine is bound: queue behind a busy engine, start, or fail. */
enum class IvaFfServiceStartDecision { QUEUE, START, FAIL }
