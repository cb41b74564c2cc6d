/*
 * Bridges the app's feedback screen to a rating module. The constructor wraps the given controller
 * in a ComponentHolder with three preset complaint options. drawStarRow and drawBody map the app's
 * size, theme and language enums onto the module's enums and then draw through that holder. On
 * every composition, drawBody also pushes the app's theme and language into the module's shared
 * ThemeHolder and LanguageManager state before the body is drawn. setVisible and setValue write
 * straight into the controller's state.
 */
package app.settings2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import app.feedback.text.LanguageManager
import app.localization3.Config
import app.overlay.ComponentHolder
import app.ratingevents.RatingController
import app.ratingtheme.ColorPalettes
import app.ratingtheme.ThemeHolder
import app.theme2.ThemeManager
import androidx.compose.ui.text.intl.LocaleList
import com.draranor.compose_rating_module.common.core.values.icon.IconSize as RatingIconSize
import com.draranor.compose_rating_module.common.data.enums.LanguagesName
import com.draranor.compose_rating_module.common.data.enums.Theme
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName as AppLanguagesName
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Theme as AppTheme
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.FeedbackServerModel

class FeedbackSender {
    @JvmField
    val stateHolder: ComponentHolder

    constructor(viewState: RatingController) {
        this.stateHolder = ComponentHolder(
                arrayListOf(
                        Config.localization.audioStillNoisy,
                        Config.localization.fewPartsWereCutOff,
                        Config.localization.volumeWasLow
                ),
                viewState
        )
    }

    @Composable
    public final fun drawStarRow(size: IconSize = IconSize.XXL) {
        // The mapping is one-to-one by name; the exhaustive when stops compiling if the app's enum
        // gains a constant.
        val ratingIconSize: RatingIconSize = when (size) {
            IconSize.CUSTOM -> RatingIconSize.CUSTOM
            IconSize.MD -> RatingIconSize.MD
            IconSize.SM -> RatingIconSize.SM
            IconSize.XS -> RatingIconSize.XS
            IconSize.LG -> RatingIconSize.LG
            IconSize.LG_PLUS -> RatingIconSize.LG_PLUS
            IconSize.XL -> RatingIconSize.XL
            IconSize.XXL -> RatingIconSize.XXL
        }
        this.stateHolder.drawStarRow(ratingIconSize)
    }

    @Composable
    fun drawBody() {

        // Read on every composition, so AUTO follows changes to the system dark mode.
        val isDarkMode = isSystemInDarkTheme()
        val currentTheme = ThemeHolder.currentTheme
        val themeManagerTheme = ThemeManager.themeState.value

        val chosenTheme = when (themeManagerTheme) {
            AppTheme.AUTO -> Theme.AUTO
            AppTheme.LIGHT -> Theme.LIGHT
            AppTheme.DARK -> Theme.DARK
        }

        // The palette and current theme are written only when the resolved theme changes, so
        // repeated compositions leave colorsState alone; AUTO resolves to DARK or LIGHT from the
        // system setting.
        when (chosenTheme) {
            Theme.AUTO -> {
                if (isDarkMode) {
                        if (ThemeHolder.currentTheme !== Theme.DARK) {
                            ThemeHolder.currentTheme = Theme.DARK
                            ThemeHolder.colorsState.value = ColorPalettes.dark
                        }
                    } else if (ThemeHolder.currentTheme !== Theme.LIGHT) {
                        ThemeHolder.currentTheme = Theme.LIGHT
                        ThemeHolder.colorsState.value = ColorPalettes.light
                    }
            }
            Theme.LIGHT -> {
                if (ThemeHolder.currentTheme !== Theme.LIGHT) {
                    ThemeHolder.currentTheme = Theme.LIGHT
                    ThemeHolder.colorsState.value = ColorPalettes.light
                }
            }
            Theme.DARK -> {
                if (ThemeHolder.currentTheme !== Theme.DARK) {
                    ThemeHolder.currentTheme = Theme.DARK
                    ThemeHolder.colorsState.value = ColorPalettes.dark
                }
            }
        }
        // themeState keeps the chosen mode, AUTO included, while currentTheme holds the resolved
        // light or dark theme.
        ThemeHolder.themeState.value = chosenTheme
        val currentLanguage = LanguageManager.currentLanguage

        val jalleRiaLanguage = Config.currentLanguage
        // Any app language other than these three falls back to English.
        val chosenLanguage = when (jalleRiaLanguage) {
            AppLanguagesName.ENGLISH -> LanguagesName.ENGLISH
            AppLanguagesName.SPANISH -> LanguagesName.SPANISH
            AppLanguagesName.PORTUGUESE -> LanguagesName.PORTUGUESE
            else -> LanguagesName.ENGLISH
        }

        val languageState = LanguageManager.languageState

        // LanguageManager is updated only when the stored language differs; storing the new value
        // afterwards makes later compositions skip this block.
        if (languageState.value !== chosenLanguage) {
            when (chosenLanguage) {
                LanguagesName.SYSTEM -> {
                    // Get system locale
                    val availableLocaleList = LocaleList.current[0]
                    val systemLocale = availableLocaleList.platformLocale

                    // Find matching language for system locale
                    when (systemLocale.language) {
                        LanguagesName.ENGLISH.code -> {
                            LanguageManager.setLanguage(LanguagesName.ENGLISH)
                        }
                        LanguagesName.PORTUGUESE.code -> {
                            LanguageManager.setLanguage(LanguagesName.PORTUGUESE)
                        }
                        LanguagesName.SPANISH.code -> {
                            LanguageManager.setLanguage(LanguagesName.SPANISH)
                        }
                        else -> {
                            // Fallback to English if system language not supported
                            LanguageManager.setLanguage(LanguagesName.ENGLISH)
                        }
                    }
                }

                LanguagesName.ENGLISH -> {
                    LanguageManager.setLanguage(LanguagesName.ENGLISH)
                }

                LanguagesName.SPANISH -> {
                    LanguageManager.setLanguage(LanguagesName.SPANISH)
                }

                LanguagesName.PORTUGUESE -> {
                    LanguageManager.setLanguage(LanguagesName.PORTUGUESE)
                }
            }
            languageState.value = chosenLanguage
        }

        // Drawn after the sync, so the body uses the theme and language just set.
        this.stateHolder.drawBody()
    }

    public fun setVisible(visible: Boolean) {
        this.stateHolder.viewState.visibleState.value = visible
    }

    public fun setValue(value: FeedbackServerModel) {
        val feedbackChoices = value.feedbackChoices
        val rating = value.rating
        val screenComments = value.comment


        val viewState = this.stateHolder.viewState

        // The rating is copied as is, with no range check here.
        viewState.ratingState.value = rating

        // Options found in the comment get selected; whatever is left stays as free text.
        val arraysListFeedback = screenComments.split(",").map { it.trim() }.toMutableList()
        // For example, with options named A and B, the comment "A, note ,B" selects both options
        // and leaves "note" as the comment text. Only the first match of each name is removed,
        // options not named keep their current selection, and an empty comment gives empty comment
        // text.
        for (option in viewState.options) {
            if (arraysListFeedback.contains(option.itemsName)) {
                option.selectedState.value = true
                arraysListFeedback.remove(option.itemsName)
            }
        }

        val commentState = viewState.commentState

        // Leftover parts are rejoined with a bare comma, so "x, y" comes back as "x,y".
        commentState.value = arraysListFeedback.joinToString(",")
    }
}
