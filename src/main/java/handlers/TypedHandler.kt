package handlers

/** An R8-merged helper object; only its kind number reaches the code that builds it. */
class TypedHandler(@JvmField val kind: Int)
