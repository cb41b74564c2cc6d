/*
 * Clears the size fields of an a_2 text holder and strips its absolute and relative size spans.
 * Also converts a size value by unit code and classifies HTTP method names.
 */
package ui2

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import r2.a_2

object TextUtils2 {

  fun a_2.stripSizeSpans() {
    // -Float.MAX_VALUE and Int.MIN_VALUE mark the size as unset.
    k = -Float.MAX_VALUE
    j = Int.MIN_VALUE

    // Text that is not Spanned carries no spans, so the function stops after resetting the size
    // fields.
    val spanned = a as? Spanned ?: return

    if (spanned !is Spannable) {
      // Spanned text that cannot be modified is copied into a SpannableString so its spans can be
      // removed, and b is cleared along with it.
      a = SpannableString.valueOf(spanned)
      b = null
    }

    val spannable = a as Spannable
    for (span in spannable.getSpans(0, spannable.length, Any::class.java)) {
      when (span) {
        is AbsoluteSizeSpan -> spannable.removeSpan(span)
        else -> {
          if (span is RelativeSizeSpan) {
            spannable.removeSpan(span)
          }
        }
      }
    }
  }

  /**
   * Unit 0 multiplies by textSize, 1 by rootFontSize, and 2 keeps the value, while any other code
   * yields the unset marker. For example, unit 1 with value 1.5 and rootFontSize 16 gives 24.
   */
  fun scaleByUnit(unit: Int, value: Float, rootFontSize: Int, textSize: Int): Float = when {
    value == -Float.MAX_VALUE -> value
    unit == 0 -> value * textSize
    unit == 1 -> value * rootFontSize
    unit != 2 -> -Float.MAX_VALUE
    else -> value
  }

  fun isWriteMethod(method: String): Boolean {
    return method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"
  }

  /**
   * The comparison is case-sensitive, so every name other than exact GET or HEAD counts, lowercase
   * names included.
   */
  fun isNonSafeMethod(method: String): Boolean {
    return method != "GET" && method != "HEAD"
  }
}
