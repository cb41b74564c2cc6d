package com.valronia.video_compressor.noise_reducer_v3.data.enums

/** Pages of the home screen's pager: the tools and the list of output files. */
enum class HomeScreenPagerStage(val value: Int) {
    HOME_SCREEN(0),
    OUTPUT_SCREEN(1)
}
