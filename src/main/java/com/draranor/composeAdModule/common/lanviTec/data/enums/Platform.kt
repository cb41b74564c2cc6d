/*
 * Two platform constants; name() returns IOS or Android with this exact casing.
 */
package com.draranor.composeAdModule.common.lanviTec.data.enums

enum class Platform {
    IOS,
    Android
}
