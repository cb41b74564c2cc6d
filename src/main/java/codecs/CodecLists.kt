/*
 * Name fragments; each allowed prefix also starts with an excluded one, so one decoder name can
 * match both lists.
 */
package codecs

/**
 * Hardware (MediaCodec) decoder names as ffmpeg logs them: failures of the excluded ones are retried
 * with software decoding; the allowed ones are not blamed.
 */
object CodecLists {
    @JvmField
    val excluded = listOf("c2.", "omx.", "_mediacodec", "mediacodec decoder")

    @JvmField
    val allowed = listOf("c2.android.", "omx.google.")
}
