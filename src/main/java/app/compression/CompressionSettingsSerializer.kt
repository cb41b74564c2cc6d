/*
 * Converts CompressionSettings to and from a structure of twenty elements, and targetProfile is
 * the only one registered with false as k's second argument. descriptor fixes the element names
 * and indices, and childSerializers lists one object per index. deserialize and serialize must use
 * the same object for each index as that list does. deserialize collects each element into a local
 * and a bit mask, then hands the mask plus all twenty values to the CompressionSettings
 * constructor. serialize always writes targetProfile and writes every other field only when
 * o(descriptor) returns true or the field is non-null.
 */
package app.compression

import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile
import ih.a_2
import mh.C_2
import mh.K_2
import mh.Q_2
import mh.c0_2
import mh.e0_2
import mh.r0_2
import kotlinx.serialization.UnknownFieldException

object CompressionSettingsSerializer : C_2<CompressionSettings> {
    /**
     * The twenty k calls assign indices 0 to 19 in call order, and the 20 passed to e0_2 must
     * equal that count. targetProfile alone is passed false; the rest are passed true.
     */
    override val descriptor: kh.g_2 =
        e0_2("com.valronia.video_compressor.iva.domain.chat.model.CompressionSettings", this, 20).apply {
            k("targetProfile", false)
            k("width", true)
            k("height", true)
            k("resolutionLabel", true)
            k("videoBitrateKbps", true)
            k("audioBitratePercent", true)
            k("codec", true)
            k("outputFormat", true)
            k("speedPreset", true)
            k("qualityLevel", true)
            k("fixedSizeMb", true)
            k("resolutionPercent", true)
            k("bitratePercent", true)
            k("trimStartMs", true)
            k("trimEndMs", true)
            k("removeAudio", true)
            k("audioChannel", true)
            k("highQualityAudio", true)
            k("frameRate", true)
            k("outputFileName", true)
        }

    /**
     * Slot order matches the descriptor. Slot 0 comes from CompressionSettings.serializers[0], and
     * each of the nineteen other slots wraps one of the locals below with zf.a_2.v.
     */
    override fun childSerializers(): Array<a_2<*>> {
        // These four objects are the ones deserialize and serialize pass per field. K_2.a serves
        // the Int fields, r0_2.a the String ones, Q_2.a trimStartMs and trimEndMs, and mh.g_2.a
        // removeAudio and highQualityAudio.
        val intSerializer = K_2.a
        val stringSerializer = r0_2.a
        val longSerializer = Q_2.a
        val booleanSerializer = mh.g_2.a
        return arrayOf(
            CompressionSettings.serializers[0]!!.value,
            zf.a_2.v(intSerializer),
            zf.a_2.v(intSerializer),
            zf.a_2.v(stringSerializer),
            zf.a_2.v(intSerializer),
            zf.a_2.v(intSerializer),
            zf.a_2.v(stringSerializer),
            zf.a_2.v(stringSerializer),
            zf.a_2.v(stringSerializer),
            zf.a_2.v(stringSerializer),
            zf.a_2.v(intSerializer),
            zf.a_2.v(intSerializer),
            zf.a_2.v(intSerializer),
            zf.a_2.v(longSerializer),
            zf.a_2.v(longSerializer),
            zf.a_2.v(booleanSerializer),
            zf.a_2.v(stringSerializer),
            zf.a_2.v(booleanSerializer),
            zf.a_2.v(intSerializer),
            zf.a_2.v(stringSerializer),
        )
    }

    /**
     * Reads elements in the order f returns their indices, until -1. A repeated element is read
     * again with its earlier value passed in.
     */
    override fun deserialize(decoder: lh.c_2): CompressionSettings {
        val descriptor = descriptor
        val beginStructure = decoder.a(descriptor)
        // Bit n of seen is set once field n has been read.
        var seen = 0
        // Locals start null and are declared in no particular order. Any field never read reaches
        // the constructor as null, and the constructor call lists the values by element index.
        var codec: String? = null
        var removeAudio: Boolean? = null
        var outputFormat: String? = null
        var frameRate: Int? = null
        var bitratePercent: Int? = null
        var speedPreset: String? = null
        var resolutionPercent: Int? = null
        var fixedSizeMb: Int? = null
        var audioBitratePercent: Int? = null
        var videoBitrateKbps: Int? = null
        var height: Int? = null
        var width: Int? = null
        var targetProfile: CompressionTargetProfile? = null
        var trimEndMs: Long? = null
        var outputFileName: String? = null
        var trimStartMs: Long? = null
        var audioChannel: String? = null
        var qualityLevel: String? = null
        var highQualityAudio: Boolean? = null
        var resolutionLabel: String? = null
        while (true) {
            val index = beginStructure.f(descriptor)
            when {
                // -1 ends the loop.
                index == -1 -> break
                index == 0 -> {
                    // Element 0 uses B with the slot-0 serializer and is cast to
                    // CompressionTargetProfile?. Every other element uses i with its per-type
                    // object and needs no cast.
                    targetProfile =
                        beginStructure.B(
                            descriptor,
                            0,
                            CompressionSettings.serializers[0]!!.value,
                            targetProfile,
                        ) as CompressionTargetProfile?
                    seen = seen or 1
                }

                index == 1 -> {
                    width = beginStructure.i(descriptor, 1, K_2.a, width)
                    // Bit masks are 2^index: 2 here for width, 8192 for trimStartMs at 13 and
                    // 524288 for outputFileName at 19. Reading all twenty fields gives 1048575.
                    seen = seen or 2
                }

                index == 2 -> {
                    height = beginStructure.i(descriptor, 2, K_2.a, height)
                    seen = seen or 4
                }

                index == 3 -> {
                    resolutionLabel = beginStructure.i(descriptor, 3, r0_2.a, resolutionLabel)
                    seen = seen or 8
                }

                index == 4 -> {
                    videoBitrateKbps = beginStructure.i(descriptor, 4, K_2.a, videoBitrateKbps)
                    seen = seen or 16
                }

                index == 5 -> {
                    audioBitratePercent = beginStructure.i(descriptor, 5, K_2.a, audioBitratePercent)
                    seen = seen or 32
                }

                index == 6 -> {
                    codec = beginStructure.i(descriptor, 6, r0_2.a, codec)
                    seen = seen or 64
                }

                index == 7 -> {
                    outputFormat = beginStructure.i(descriptor, 7, r0_2.a, outputFormat)
                    seen = seen or 128
                }

                index == 8 -> {
                    speedPreset = beginStructure.i(descriptor, 8, r0_2.a, speedPreset)
                    seen = seen or 256
                }

                index == 9 -> {
                    qualityLevel = beginStructure.i(descriptor, 9, r0_2.a, qualityLevel)
                    seen = seen or 512
                }

                index == 10 -> {
                    fixedSizeMb = beginStructure.i(descriptor, 10, K_2.a, fixedSizeMb)
                    seen = seen or 1024
                }

                index == 11 -> {
                    resolutionPercent = beginStructure.i(descriptor, 11, K_2.a, resolutionPercent)
                    seen = seen or 2048
                }

                index == 12 -> {
                    bitratePercent = beginStructure.i(descriptor, 12, K_2.a, bitratePercent)
                    seen = seen or 4096
                }

                index == 13 -> {
                    trimStartMs = beginStructure.i(descriptor, 13, Q_2.a, trimStartMs)
                    seen = seen or 8192
                }

                index == 14 -> {
                    trimEndMs = beginStructure.i(descriptor, 14, Q_2.a, trimEndMs)
                    seen = seen or 16384
                }

                index == 15 -> {
                    removeAudio = beginStructure.i(descriptor, 15, mh.g_2.a, removeAudio)
                    seen = seen or 32768
                }

                index == 16 -> {
                    audioChannel = beginStructure.i(descriptor, 16, r0_2.a, audioChannel)
                    seen = seen or 65536
                }

                index == 17 -> {
                    highQualityAudio = beginStructure.i(descriptor, 17, mh.g_2.a, highQualityAudio)
                    seen = seen or 131072
                }

                index == 18 -> {
                    frameRate = beginStructure.i(descriptor, 18, K_2.a, frameRate)
                    seen = seen or 262144
                }

                index == 19 -> {
                    outputFileName = beginStructure.i(descriptor, 19, r0_2.a, outputFileName)
                    seen = seen or 524288
                }

                else -> {
                    // Any index from f other than -1 or 0 to 19 throws with that index.
                    throw UnknownFieldException(index)
                }
            }
        }
        // b is called on the same descriptor once the loop ends, after every element has been
        // read.
        beginStructure.b(descriptor)
        // No field is checked as required here. seen goes in first, then the twenty values in
        // index order 0 to 19. Adding a field therefore means extending the descriptor,
        // childSerializers, the when branches, this call and serialize together.
        return CompressionSettings(
            seen,
            targetProfile,
            width,
            height,
            resolutionLabel,
            videoBitrateKbps,
            audioBitratePercent,
            codec,
            outputFormat,
            speedPreset,
            qualityLevel,
            fixedSizeMb,
            resolutionPercent,
            bitratePercent,
            trimStartMs,
            trimEndMs,
            removeAudio,
            audioChannel,
            highQualityAudio,
            frameRate,
            outputFileName,
        )
    }

    /**
     * Writes targetProfile with F unconditionally, then fields 1 to 19 in index order, each under
     * the same guard.
     */
    override fun serialize(
        encoder: lh.d_2,
        value: CompressionSettings,
    ) {
        val descriptor = descriptor
        val beginStructure = encoder.a(descriptor)
        beginStructure.F(
            descriptor,
            0,
            CompressionSettings.serializers[0]!!.value,
            value.targetProfile
        )
        // o receives only the descriptor and no index. A null field is written only when o returns
        // true, while a non-null field is written regardless.
        if (beginStructure.o(
                descriptor
            ) || value.width != null
        ) {
            beginStructure.m(
                descriptor,
                1,
                K_2.a,
                value.width
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.height != null
        ) {
            beginStructure.m(
                descriptor,
                2,
                K_2.a,
                value.height
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.resolutionLabel != null
        ) {
            beginStructure.m(
                descriptor,
                3,
                r0_2.a,
                value.resolutionLabel
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.videoBitrateKbps != null
        ) {
            beginStructure.m(
                descriptor,
                4,
                K_2.a,
                value.videoBitrateKbps
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.audioBitratePercent != null
        ) {
            beginStructure.m(
                descriptor,
                5,
                K_2.a,
                value.audioBitratePercent
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.codec != null
        ) {
            beginStructure.m(
                descriptor,
                6,
                r0_2.a,
                value.codec
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.outputFormat != null
        ) {
            beginStructure.m(
                descriptor,
                7,
                r0_2.a,
                value.outputFormat
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.speedPreset != null
        ) {
            beginStructure.m(
                descriptor,
                8,
                r0_2.a,
                value.speedPreset
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.qualityLevel != null
        ) {
            beginStructure.m(
                descriptor,
                9,
                r0_2.a,
                value.qualityLevel
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.fixedSizeMb != null
        ) {
            beginStructure.m(
                descriptor,
                10,
                K_2.a,
                value.fixedSizeMb
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.resolutionPercent != null
        ) {
            beginStructure.m(
                descriptor,
                11,
                K_2.a,
                value.resolutionPercent
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.bitratePercent != null
        ) {
            beginStructure.m(
                descriptor,
                12,
                K_2.a,
                value.bitratePercent
            )
        }
        // trimStartMs and trimEndMs go through Q_2.a, matching childSerializers slots 13 and 14.
        if (beginStructure.o(
                descriptor
            ) || value.trimStartMs != null
        ) {
            beginStructure.m(
                descriptor,
                13,
                Q_2.a,
                value.trimStartMs
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.trimEndMs != null
        ) {
            beginStructure.m(
                descriptor,
                14,
                Q_2.a,
                value.trimEndMs
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.removeAudio != null
        ) {
            beginStructure.m(
                descriptor,
                15,
                mh.g_2.a,
                value.removeAudio
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.audioChannel != null
        ) {
            beginStructure.m(
                descriptor,
                16,
                r0_2.a,
                value.audioChannel
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.highQualityAudio != null
        ) {
            beginStructure.m(
                descriptor,
                17,
                mh.g_2.a,
                value.highQualityAudio
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.frameRate != null
        ) {
            beginStructure.m(
                descriptor,
                18,
                K_2.a,
                value.frameRate
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.outputFileName != null
        ) {
            beginStructure.m(
                descriptor,
                19,
                r0_2.a,
                value.outputFileName
            )
        }
        // b is called on the same descriptor passed to a, after the last guarded field.
        beginStructure.b(descriptor)
    }

    override fun typeParametersSerializers(): Array<a_2<*>> = c0_2.b
}
