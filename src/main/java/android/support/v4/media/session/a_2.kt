package android.support.v4.media.session

/** App-wide holder of the IVA analytics sink: event name and parameters. */
object a_2 {
    @JvmField
    var z: ((String, Map<String, Any?>) -> Unit)? = null
}
