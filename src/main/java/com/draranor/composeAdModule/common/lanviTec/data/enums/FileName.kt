/*
 * Names an app icon plus the same four banner shapes AspectRatio lists.
 */
package com.draranor.composeAdModule.common.lanviTec.data.enums

enum class FileName {
    APP_ICON,
    BANNER1x1,
    BANNER4x5,
    BANNER16x9,
    BANNER9x16,
}
