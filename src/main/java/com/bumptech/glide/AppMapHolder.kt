package com.bumptech.glide

/** App-wide holders (R8-merged statics). */
object AppMapHolder {
    /** The app map provider that app_describe_ui asks (IoTask kind 4): StartupJob(context, 0), set by IvaChatHost. */
    @JvmField
    var appMapProvider: kotlin.jvm.functions.Function0<Any?>? = null
}
