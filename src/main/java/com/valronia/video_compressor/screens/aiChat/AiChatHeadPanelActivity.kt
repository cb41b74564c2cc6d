package com.valronia.video_compressor.screens.aiChat

/** The chat panel that a tap on the system chat head opens, over other apps. */
class AiChatHeadPanelActivity : AiChatOverlayActivity()
