package gate

/** Holds the home's chat entry shut while set; no file of the tree sets it, so the entry stays open. */
object AiChatGate {
    @JvmField
    @Volatile
    var blocked: Boolean = false
}
