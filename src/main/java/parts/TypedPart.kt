package parts

import screenstate.ScreenState

/** An R8-merged helper object: either a kind number or the screen state it belongs to. */
class TypedPart(@JvmField val kind: Int, @JvmField val screen: ScreenState?) {
    constructor(kind: Int) : this(kind, null)
    constructor(screen: ScreenState) : this(-1, screen)
}
