package export

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.lambdas.ComposeContent
import app.localization3.Config
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ExportScreenModel
import cafe.adriel.voyager.core.screen.Screen

/**
 * The export screen the save's controller opens when the save ends: where the file was saved, or
 * that it failed. Its content holder is ComposeContent's export constructor (kind 3).
 */
class ExportRequest(val exportModel: ExportScreenModel) : Screen {
    override val key: String
        get() = "ExportScreen"

    @Composable
    override fun Content() {
        remember(this) { ComposeContent(key, exportModel) }
        val strings = Config.localization
        val colors = MaterialTheme.colorScheme
        Column(
            Modifier.fillMaxSize().background(colors.background).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (exportModel.result) {
                Text(strings.fileSavedTo, fontSize = 18.sp, color = colors.onBackground)
                Text(exportModel.outputFilePath ?: "", color = colors.onBackground)
            } else {
                Text(strings.processFailed, fontSize = 18.sp, color = colors.error)
            }
        }
    }
}
