/*
 * The single suspend run reads the job id saved under noiseReductionInfoId, picks one repository
 * call by model type, then refreshes the account. Both steps sit in one try, so a repository call
 * that throws also skips the refresh. Model types with no branch go straight to the refresh.
 */
package servicekit

import app.state.AuthManager
import appprefs.PrefsHolder
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import model.DenoiseRequest

/**
 * After a failed or cancelled save: asks the server about the last job (V3), or returns the
 * balance the run took (separation, V1), then reloads the account so the balance shown is current.
 */
class FlushEvent(
    private val modelType: ModelType,
    private val service: ProcessingService,
    private val duration: Long?,
) {
    suspend fun run() {
        try {
            // With no preferences available the task returns early, so no fetch, refund or auth
            // refresh happens; a missing key yields -1.
            val noiseReductionInfoId = PrefsHolder.preferences?.getInt("noiseReductionInfoId", -1) ?: return
            val repo = service.denoiseApiRepository
            when (modelType) {
                // V3 passes the same id twice: as the argument and inside the request body.
                ModelType.DE_NOISE_WITH_V3   -> repo.getNoiseReductionInfo(noiseReductionInfoId, DenoiseRequest(noiseReductionInfoId))
                ModelType.SEPARATION_MODEL   -> repo.refundUserBalanceForSeparator(noiseReductionInfoId)
                ModelType.DE_NOISE_WITH_V1   -> {
                    val config = service.packageName
                    // V1 refunds by the run's duration, which may be null. When the service
                    // reports a package name, a fixed pair of current and legacy package names is
                    // sent; otherwise both are empty strings.
                    val packageName = if (config != null) "com.example.partner-app" else ""
                    val oldPackageName = if (config != null) "com.example.partner_app_legacy" else ""
                    repo.refundUserBalanceForV1(duration, packageName, oldPackageName)
                }
                else -> {}
            }
            // Runs after every model branch, including types with no repository call.
            AuthManager.refresh()
        } catch (e: Exception) {
            // Any failure, including a wrong argument type in the casts above, is recorded and
            // swallowed so the caller never sees it.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
