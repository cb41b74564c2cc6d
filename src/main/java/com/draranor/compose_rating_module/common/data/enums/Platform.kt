package com.draranor.compose_rating_module.common.data.enums

/**
 * This has the same constants as the lanviTec Platform but is a separate type.
 */
enum class Platform {
    IOS,
    Android
}
