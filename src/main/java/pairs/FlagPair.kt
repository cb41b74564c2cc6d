package pairs

/** A kind-numbered pair of values, filled after it is built. */
class FlagPair(@JvmField val kind: Int, @JvmField val flag: Boolean) {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
}
