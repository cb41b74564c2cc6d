package app.compression

import app.config.ServiceProvider
import ih.a_2
import ih.f_2
import kotlin.LazyThreadSafetyMode

@f_2
data class SettingOptions(
    val values: List<String>,
    val default: String,
) {
    /**
     * Slots follow field order: slot 0 serves values, slot 1 serves default.
     */
    companion object {
        // Per-field serializers, created on first use; null where none is kept here.
        val serializers: Array<Lazy<a_2<*>>?> =
            arrayOf(
                lazy(LazyThreadSafetyMode.PUBLICATION, ServiceProvider(13)),
                null,
            )
    }
}
