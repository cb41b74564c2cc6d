package com.valronia.video_compressor.common

import android.app.Activity

/** The link handler of a legacy screen: its host and which screen's links it handles. */
class LinkHandler(val activity: Activity, val kind: Int)
