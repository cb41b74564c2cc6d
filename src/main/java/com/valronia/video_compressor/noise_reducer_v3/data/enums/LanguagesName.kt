package com.valronia.video_compressor.noise_reducer_v3.data.enums

/** App languages; [code] is the language code saved in prefs and matched against the device locale. */
enum class LanguagesName(val code: String) {
    SYSTEM("system"),
    ENGLISH("en"),
    SPANISH("es"),
    PORTUGUESE("pt")
}
