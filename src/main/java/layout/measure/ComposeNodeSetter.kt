package layout.measure

/**
 * Creates a new [LayoutNode].
 */
internal val ComposeNodeSetter = {
    LayoutNode(3)
}
