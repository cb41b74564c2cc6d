package com.valronia.video_compressor.screens.processingScreen

import androidx.fragment.app.FragmentActivity

/** Progress and result of one compression. */
class ProcessingScreenActivity : FragmentActivity()
