/*
 * Each page carries its pager position in value, plus the image file names for its selected and
 * unselected tab icon.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

/** Pages of the home screen's pager: the tools and the list of output files. */
enum class HomeScreenPagerStage(val value: Int, val selectedIcon: String, val unSelectedIcon: String) {
    HOME_SCREEN(0, "ic_home_selected.png", "ic_home_unselected.png"),
    OUTPUT_SCREEN(1, "ic_output_selected.png", "ic_output_unselected.png")
}
