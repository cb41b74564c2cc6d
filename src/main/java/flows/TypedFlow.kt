package flows

/** An R8-merged helper object; only its kind number reaches the code that builds it. */
class TypedFlow(@JvmField val kind: Int)
