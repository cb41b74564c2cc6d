package exportstate

/** The export screen's state; built with the callback that the screen hands it. */
class ExportStateHolder(@JvmField val callback: Any?)
