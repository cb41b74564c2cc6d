/*
 * Small lookup objects that the purchase screen's waiting states read: colour tokens from
 * ThemeManager, strings from the application's resources, one text style and fixed sizes.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.ThemeManager
import app.typography.TextStyles
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ColorTokens
import com.valronia.video_compressor.R
import com.valronia.video_compressor.common.CustomApplication

/** The design system's colour tokens of the theme in use. */
object AppColors {
    fun current(): ColorTokens = ThemeManager.getColorTokens()
}

/** The texts the purchase screen's waiting states show, in the app's language. */
object AppStrings {
    class Texts(val please_wait: String, val pleaseWaitUpdatingYourBalance: String)

    fun current(): Texts {
        /**
         * The strings are fetched again through the application instance on every call; nothing is
         * cached here.
         */
        val context = CustomApplication.instance
        return Texts(context.getString(R.string.please_wait), context.getString(R.string.please_wait_updating_balance))
    }
}

/** Text styles of the purchase screen's messages. */
object AppTypography {
    /**
     * A getter, so each read returns TextStyles.regularStyle, which is itself fixed once
     * TextStyles loads.
     */
    val body: TextStyle get() = TextStyles.regularStyle
}

/** Spacing and progress-spinner sizes of the waiting states. */
object Dimens {
    val spacing: Dp = 16.dp
    val loaderSize: Dp = 40.dp
    val strokeWidth: Dp = 4.dp
}
