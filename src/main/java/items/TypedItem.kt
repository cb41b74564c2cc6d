package items

/** An R8-merged helper object; only its kind number reaches the code that builds it. */
class TypedItem(@JvmField val kind: Int)
