package app.support

import app.chat.IndexedFactory
import app.format.DurationFormatter
import app.localization3.Config
import app.network.denoise.DenoiseApiRepository
import app.processing.callbacks.ProductSuccess
import app.processing4.ProcessFactory
import app.theme2.ThemeManager
import com.draranor.composeAdModule.common.data.enums.LanguagesName
import com.draranor.composeAdModule.common.data.enums.Theme
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName as AppLanguagesName
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Theme as AppTheme
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.RewardedAdUnitsModel

/**
 * Resolves the reward duration text for the rewarded ad unit from the server's list of
 * rewarded ad units, falling back to 60 seconds.
 */
object RewardDurationHelper {

    @JvmStatic
    fun mapLanguage(): LanguagesName = when (Config.currentLanguage) {
        AppLanguagesName.ENGLISH -> LanguagesName.ENGLISH
        AppLanguagesName.SPANISH -> LanguagesName.SPANISH
        AppLanguagesName.PORTUGUESE -> LanguagesName.PORTUGUESE
        else -> LanguagesName.ENGLISH
    }

    @JvmStatic
    fun mapTheme(): Theme = when (ThemeManager.currentTheme) {
        AppTheme.DARK -> Theme.DARK
        else -> Theme.LIGHT
    }

    var adSettings: ProcessFactory? = null

    lateinit var resourceLoader: ContextResourceLoader

    val primaryLazy = lazy(IndexedFactory(8))
    val secondaryLazy = lazy(IndexedFactory(9))
    val tertiaryLazy = lazy(IndexedFactory(10))
    val quaternaryLazy = lazy(IndexedFactory(11))

    /**
     * Returns the reward duration text of the matching "Seconds" reward, or the text for
     * 60 seconds when no matching entry is found or the request did not succeed.
     */
    suspend fun loadRewardDuration(): String {
        val repo = DenoiseApiRepository()
        val result = repo.submitOrFetch(
            request = repo.apiConfig.rewardedAdAdUnitList,
            klass = RewardedAdUnitsModel::class,
            allowDefault = false,
        )
        // The ad unit id is the number after the last slash of the path.
        val adUnitPath = if (adSettings != null) "ca-app-pub-0000000000000000/0000000000" else ""
        // With no ad settings the path is empty, and toLong on an empty string throws
        // NumberFormatException.
        val adUnitId = adUnitPath.substringAfterLast("/", adUnitPath).toLong()
        when (result) {
            is ProductSuccess -> {
                // An entry matches only if its ad unit equals that id and its reward item is
                // "Seconds", ignoring case; the first match wins.
                return result.value.firstOrNull { model ->
                    model.adUnit?.equals(adUnitId) == true &&
                        model.rewardItem?.equals("Seconds", true) == true
                }?.rewardAmount
                    ?.let { DurationFormatter.format(it.toLong()) }
                    ?: DurationFormatter.format(60)
            }

            else -> {
                // A failed request still returns the 60-second text instead of throwing.
                return DurationFormatter.format(60)
            }
        }
    }
}
