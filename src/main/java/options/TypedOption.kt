package options

/** An R8-merged helper object; only its kind number reaches the code that builds it. */
class TypedOption(@JvmField val kind: Int)
