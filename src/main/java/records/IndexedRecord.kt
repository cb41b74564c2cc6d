package records

/** An R8-merged helper object; only its kind number reaches the code that builds it. */
class IndexedRecord(@JvmField val kind: Int)
