package app.compressor

/** The preview of the chosen settings may be watched (ProfileScreenActions' preview click, once allowed). */
object WatchPreviewPurchaseEvent : UiEvent()
