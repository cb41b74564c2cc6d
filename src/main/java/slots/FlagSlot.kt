package slots

/** An R8-merged helper object built with a kind number and a flag. */
class FlagSlot(@JvmField val kind: Int, @JvmField val flag: Boolean)
