package util

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a thumbnail from a path or uri, with a placeholder while it loads or when there is none. */
fun ImageView.loadImage(source: String?, placeholder: Int) {
    if (source.isNullOrEmpty()) {
        setImageResource(placeholder)
        return
    }
    Glide.with(this).load(source).centerCrop().placeholder(placeholder).into(this)
}

/** A byte count in the units the device shows, e.g. 12345 -> "12 kB", 1500000 -> "1.5 MB". */
fun Long.byteCountToString(): String {
    if (this < 1000) return "$this B"
    var value = this / 1000.0
    for (unit in listOf("kB", "MB", "GB")) {
        if (value < 1000 || unit == "GB") return if (value < 10) String.format(java.util.Locale.US, "%.1f %s", value, unit) else "${value.toLong()} $unit"
        value /= 1000.0
    }
    return "$this B"
}
