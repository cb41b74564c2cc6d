/*
 * Audio codec choices with codes running from 702 to 716, one per constant in declared order, each
 * with a type string equal to its constant name.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class AudioCodecMode(val value: Int, val type: String) {
    ORIGINAL(702, "ORIGINAL"),
    AAC(703, "AAC"),
    AC_3(704, "AC_3"),
    E_AC3(705, "E_AC3"),
    MP3(706, "MP3"),
    MP2(707, "MP2"),
    OPUS(708, "OPUS"),
    VORBIS(709, "VORBIS"),
    FLAC(710, "FLAC"),
    ALAC(711, "ALAC"),
    WMAV_1(712, "WMAV_1"),
    WMAV_2(713, "WMAV_2"),
    LIBMP_3LAME(714, "LIBMP_3LAME"),
    LIBVORBIS(715, "LIBVORBIS"),
    PCM_S16LE(716, "PCM_S16LE");

    /**
     * An empty companion object lets companion extension functions be declared on AudioCodecMode.
     */
    companion object
}
