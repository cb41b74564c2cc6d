package entries

/** An R8-merged helper object; only its kind number reaches the code that builds it. */
class TypedEntry(@JvmField val kind: Int)
