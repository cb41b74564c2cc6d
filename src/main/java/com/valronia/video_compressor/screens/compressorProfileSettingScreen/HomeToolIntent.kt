package com.valronia.video_compressor.screens.compressorProfileSettingScreen

// Which tool the user picked on the home screen.
// CUT / TRIM open the trim editor (`opensTrimEditor`).
enum class HomeToolIntent { COMPRESS, CONVERT, CUT, TRIM;
    /**
     * COMPRESS and CONVERT are the only tools that skip the trim editor.
     */
    val opensTrimEditor get() = this == CUT || this == TRIM
}
