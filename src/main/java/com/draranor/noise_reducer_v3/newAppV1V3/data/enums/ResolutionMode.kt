/*
 * Resolution choices coded 1200 to 1219, rising by one per constant, with ORIGINAL and CUSTOM
 * first and eighteen fixed presets after them.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class ResolutionMode(val value: Int) {
    ORIGINAL(1200),CUSTOM(1201),_24P(1202),_36P(1203),_48P(1204),_72P(1205),_90P(1206),_120P(1207),_144P(1208),
    _240P(1209),_320P(1210),_360P(1211),_480P(1212),_576P(1213),_640P(1214),_720P(1215),_1080P(1216),_1440P(1217),
    _2160P(1218),_4320P(1219)
}
