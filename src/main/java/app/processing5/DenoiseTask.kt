/*
 * Holds two loosely linked jobs behind one object: routing an incoming deep link from the
 * launching Activity, and denoising a WAV file chunk by chunk when a ProcessParams request arrives
 * through onParams. For deep links, checkDeepLink fills inputPath from the Intent. handleDeepLink
 * then either shows a premium info dialog or acts on the "/products" and "/offer" paths, and an
 * accepted offer waits in fields until notifyOffer receives the matching product list. For
 * denoising, onParams copies the RIFF header and "fmt " chunk to the output and streams the
 * samples through FragmentUtils.denoiseChunk in blocks of CHUNK_SAMPLE_SIZE samples. It reports
 * progress, cancellation and the final status through a ThumbnailAdapter registered in
 * FragmentUtils. Both jobs share host and inputPath, so host is an Activity for the deep-link
 * methods and a ProcessParams once onParams has run.
 */
package app.processing5

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import app.analytics.Analytics
import app.analytics.AnalyticsSession
import billing.ProductInfo
import app.dialog2.SaleBannerDetails
import app.launcher.LaunchRouter
import app.localization3.Config
import app.config2.ModelStatus
import prefs.AssistantPrefs
import app.processing.callbacks.ParamsListener
import app.processing.callbacks.ThumbnailAdapter
import app.purchase.SubscriptionManager
import app.screens.ExitDialogFragment
import app.util.FragmentUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.V2ModelInitializationStatus
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.AdConstants2
import com.valronia.video_compressor.dialogs.common.DialogEnterAnimation
import com.valronia.video_compressor.screens.purchaseScreen.PurchaseScreenActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class DenoiseTask() : ParamsListener {
    /**
     * Typed Any so it can hold either the Activity from the secondary constructor or the
     * ProcessParams set in onParams; each method casts it to the type it needs, so a call must
     * match what the field currently holds.
     */
    private var host: Any? = null

    /**
     * Created lazily by obtainCompositionScope and set back to null after each cancel or finish,
     * so neither leaves a scope behind.
     */
    private var compositionScope: CoroutineScope? = null

    private var cancelRequested = false

    /**
     * Refreshes purchases right away for the given Activity; the "/offer" path in handleDeepLink
     * triggers another refresh.
     */
    constructor(host: Activity) : this() {
        this.host = host
        SubscriptionManager.refreshPurchases(host)
    }

    fun getDeepLink(): String? {
        val intent = (host as Activity).intent
        if (intent != null) {
            val deepLinkUri = intent.getStringExtra("deep_link_uri")
            if (!deepLinkUri.isNullOrEmpty()) {
                return deepLinkUri
            } else {
                val schemaURI = intent.data
                val scheme = intent.scheme
                return if (schemaURI != null && scheme != null && (scheme == "vcom" || scheme == "http")) {
                    schemaURI.toString()
                } else null
            }
        }
        return null
    }

    /**
     * Runs at most once per link: checkDeepLink must find a link while handled is still false, and
     * every path past that check sets handled to true, so later calls return early until handled
     * is reset.
     */
    fun handleDeepLink() {
        val host = (host as Activity)
        if (!checkDeepLink()) return
        if (AdConstants2.isPremium()) {
            val fragmentManager = (host as FragmentActivity).supportFragmentManager
            requireNotNull(fragmentManager) { "FragmentManager mustn't be null" }
            val exitDialogFragment = ExitDialogFragment().apply {
                setEnterAnimation(DialogEnterAnimation.SLIDE_IN_FROM_RIGHT)
            }
            // Dismisses any dialog already shown under the same tag before adding the new one, so
            // premium info dialogs are not stacked.
            fragmentManager.findFragmentByTag(DIALOG_TAG).let { existingFragment ->
                if (existingFragment != null) {
                    (existingFragment as? DialogFragment)?.dismissAllowingStateLoss()
                }
            }
            // The dialog id travels in the fragment arguments under PARAM_DIALOG_ID; existing
            // arguments are kept and extended rather than replaced.
            val args = exitDialogFragment.arguments ?: Bundle(1)
            args.putString(PARAM_DIALOG_ID, PREMIUM_INFO_DIALOG)
            exitDialogFragment.arguments = args
            val fragmentTransaction: FragmentTransaction =
                fragmentManager.beginTransaction()
            fragmentTransaction.add(exitDialogFragment, DIALOG_TAG)

            // Allowing state loss lets the dialog be added even after the Activity has saved its
            // state, though the transaction can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss()
            // Two events are logged under the same name: one for the impression itself, and one
            // recording whether the stored "is_life_time_user" flag marks a lifetime or a
            // subscription user.
            val isLifetimeUser =
                AssistantPrefs.get(Boolean::class.javaObjectType, "is_life_time_user") as Boolean
            val paramBundle = Bundle().apply {
                putString("impression", "show_premium_info_dialog")
            }
            FirebaseAnalytics.getInstance(host).logEvent("premium_info_dialog_event", paramBundle)
            val bundle = Bundle()
            bundle.putString(
                "impression",
                if (isLifetimeUser) "lifetime_user" else "subscribe_user"
            )
            FirebaseAnalytics.getInstance(host).logEvent("premium_info_dialog_event", bundle)

            handled = true
        } else {
            // Here inputPath holds the deep-link string set by checkDeepLink; a null or blank
            // value marks the link handled and stops without navigating.
            inputPath?.let {
                if (it.trim { it <= ' ' }.isEmpty()) {
                    handled = true
                    return
                }
            } ?: run {
                handled = true
                return
            }
            val uri: Uri = try {
                Uri.parse(inputPath)
            } catch (e: Exception) {
                handled = true
                return
            }
            if (uri.path == "/products") {
                // getQueryParameters returns every value of a repeated "show" key; with none, only
                // an analytics event is logged and no screen opens.
                val showQueryParams = uri.getQueryParameters("show")
                if (showQueryParams.isEmpty()) {
                    Analytics.logEvent(
                        uiActivity = host,
                        eventCategory = "DeepLink",
                        eventAction = "involuntary_open_purchase_screen_event"
                    )
                } else {
                    val showProducts: List<String> = ArrayList(showQueryParams)
                    AnalyticsSession.getInstance().purchaseSource = "deep_link"
                    AnalyticsSession.logEvent(host, "purchase_screen_open", "deep_link")
                    val bundle = Bundle()
                    bundle.putStringArrayList("KEY_PRODUCT_IDS", ArrayList(showProducts))
                    val intent = Intent(host, PurchaseScreenActivity::class.java)
                    intent.putExtras(bundle)
                    host.startActivity(intent)
                }
            } else if (uri.path == "/offer") {
                // An offer is accepted only when both product ids are present, while the title is
                // stored even if they are missing. An accepted offer waits in active,
                // offerProductId and basedPriceProductId until notifyOffer receives the loaded
                // products.
                val baseProductId = uri.getQueryParameter("base_product_id")
                val discountedProductID = uri.getQueryParameter("discounted_product_id")
                productTitle = uri.getQueryParameter("title")
                if (baseProductId != null && discountedProductID != null) {
                    active = true
                    offerProductId = discountedProductID
                    basedPriceProductId = baseProductId
                    SubscriptionManager.refreshPurchases(host)
                }
            }
            handled = true
        }
    }

    /**
     * Public so callers can read or reset it; while true, checkDeepLink returns false for any
     * link.
     */
    var handled = false
    private var active = false
    private var offerProductId: String? = null
    private var productTitle: String? = null
    private var basedPriceProductId: String? = null

    /**
     * Holds the deep-link string for the routing methods and the source audio path during
     * onParams; both flows write it.
     */
    var inputPath: String? = null

    var outputPath: String? = null

    private var processCallback: ThumbnailAdapter? = null


    /**
     * Preconditions are checked in order: the model must report SUCCESSFUL, with a null status
     * counting as IDLE, and then both paths must be non-empty. Either failure goes through finish
     * with Status.FAILED before any callback or file is touched; later failures go through
     * FragmentUtils.notifyStatus on the ThumbnailAdapter instead.
     */
    override fun onParams(processParams: ProcessParams) {

        this.host = processParams
        inputPath = processParams.currentProcessInfo.inputAudioPath
        outputPath = processParams.currentProcessInfo.outputPath
        with(ModelStatus.modelInitStatus.value ?: V2ModelInitializationStatus.IDLE) {
            if (this != V2ModelInitializationStatus.SUCCESSFUL) {
                finish(Status.FAILED, "model not initialized")
                return
            }
        }
        if (inputPath.isNullOrEmpty() || outputPath.isNullOrEmpty()) {
            finish(Status.FAILED, "no such file or directory")
            return
        }
        // The adapter is published in FragmentUtils.currentCallback and the shared cancelled flag
        // is cleared, because cancel reaches this run only through those two values; a flag left
        // over from an earlier cancel would otherwise stop this run at its first check.
        processCallback = ThumbnailAdapter(
            host = this,
            position = 1,
        )
        FragmentUtils.currentCallback = processCallback
        FragmentUtils.cancelled = false
        processCallback?.onFailure(null)
        // A single frame of CHUNK_SAMPLE_SIZE one-value rows, wrapped once in stftIn; denoised
        // samples are staged here between the denoise pass and the write pass.
        val input = Array(CHUNK_SAMPLE_SIZE) { FloatArray(1) }
        val stftIn = arrayOf(input)

        val input_wav = File(inputPath!!)
        val output_wav = File(outputPath!!)

        try {
            // use closes both streams on every exit, including the early returns below, which also
            // skip the SUCCEED notification after the loop.
            FileInputStream(input_wav).use { fis ->             // Auto-close
                FileOutputStream(output_wav).use { fos ->       // Auto-close

                    var fileIndex = 0
                    var chunkIndex: Int

                    // Header
                    val buffer = ByteArray(HEADER_SIZE)
                    // Copies the 12-byte RIFF descriptor unchanged; fileIndex counts the bytes
                    // consumed from the input so that chunk sizes can be checked against what is
                    // left.
                    var readByte = fis.read(buffer)
                    fileIndex += readByte
                    fos.write(buffer)

                    // Stays 32 if no "fmt " chunk comes before "data", which then means 4 bytes
                    // per sample.
                    var bitDepth: Short = 32
                    var dataStarts = false
                    // Walks the chunk list until it reaches "data". A "fmt " chunk is copied with
                    // its header, "data" writes only its 8-byte header and ends the walk, and any
                    // other chunk is skipped and so left out of the output.
                    while (!dataStarts) {
                        // chunkID(4 bytes) + ChunkSize(4 bytes) = 8 bytes
                        val chunkHeader = ByteArray(8)
                        readByte = fis.read(chunkHeader)
                        if (readByte < 8) {
                            // Not enough bytes to read chunk header
                            FragmentUtils.notifyStatus(processCallback!!, Status.FAILED, "Failed to read chunk header")
                            return
                        }
                        fileIndex += readByte

                        val chunkID = String(chunkHeader, 0, 4) // ChunkID is the first 4 bytes
                        val chunkSize = ByteBuffer.wrap(chunkHeader, 4, 4).order(
                            ByteOrder.LITTLE_ENDIAN
                        ).int

                        // Rejects negative sizes and sizes larger than the rest of the file.
                        // "data" is exempt from the length check, and the sample loop reads to end
                        // of file whatever size it declares. Example: in a 100-byte file with
                        // fileIndex 20, a "LIST" chunk declaring 200 bytes is rejected.
                        if (chunkSize < 0 || (chunkID != "data" && chunkSize.toLong() > input_wav.length() - fileIndex)) {
                            // Chunk size does not fit into the file
                            FragmentUtils.notifyStatus(processCallback!!, Status.FAILED, "Invalid chunk size")
                            return
                        }

                        // A body of at least 16 bytes is needed because bits per sample occupies
                        // bytes 14 and 15.
                        if (chunkID == "fmt " && chunkSize < 16) {
                            // fmt chunk too short to hold bits per sample
                            FragmentUtils.notifyStatus(processCallback!!, Status.FAILED, "Invalid fmt chunk size")
                            return
                        }

                        if (chunkID == "fmt ") {

                            // Bits per sample is stored at offset 14 of the fmt chunk body
                            val fmtBuffer = ByteArray(chunkSize)
                            // fileIndex advances by the bytes actually read, not by chunkSize.
                            fileIndex += fis.read(fmtBuffer)

                            bitDepth = ByteBuffer.wrap(fmtBuffer, 14, 2).order(
                                ByteOrder.LITTLE_ENDIAN
                            ).short

                            fos.write(chunkHeader)
                            fos.write(fmtBuffer)
                        } else if (chunkID == "data") {
                            // This is the data chunk we were looking for
                            Log.d(TAG, "total data len${chunkSize.toLong()}")

                            fos.write(chunkHeader)
                            dataStarts = true
                            break
                        } else {
                            // Skip this chunk if it's not "data"
                            fis.skip(chunkSize.toLong())
                            fileIndex += chunkSize
                        }
                    }


                    // chunkIndex is bytes per sample: 8 bits gives 1, 16 gives 2, 24 gives 3 and
                    // 32 gives 4; any other depth reports FAILED and returns from onParams.
                    chunkIndex = if (bitDepth.toInt() == 8) 1 else if (bitDepth.toInt() == 16) 2 else if (bitDepth.toInt() == 24) 3 else if (bitDepth.toInt() == 32) 4 else return FragmentUtils.notifyStatus(
                        processCallback!!,
                        Status.FAILED,
                        "Unsupported bitDepth"
                    )
                    // Counts samples over the whole file, header bytes included, and drops by
                    // CHUNK_SAMPLE_SIZE per read to decide how many samples of each block are
                    // real. Example: a 1,000,044-byte 16-bit file gives 500,022.
                    var totalDataLen =
                        input_wav.length() / chunkIndex // samples * channels(channels = 1)

                    // Counts blocks over the bytes left after the header walk. Example: 1,000,044
                    // bytes with 44 consumed at 16 bits gives 500,000 samples. Dividing by 480,000
                    // gives about 1.04, rounded up to 2 blocks, so estimatedProgress is 50.0.
                    val totalChunks =
                        ceil(((input_wav.length() - fileIndex) / chunkIndex).toDouble() / CHUNK_SAMPLE_SIZE)
                            .toInt()

                    // One block of CHUNK_SAMPLE_SIZE samples in bytes, 960,000 at 16 bits;
                    // chunkData is reused for every read.
                    val finalChunkSize = (CHUNK_SAMPLE_SIZE * chunkIndex).toLong()
                    val chunkData = ByteArray(finalChunkSize.toInt())

                    val estimatedProgress = 1.0 / totalChunks * 100.0
                    var progressBar = 0.0
                    // Callback: begin processing
                    processCallback?.onProgress(null, progressBar)

                    // Each pass reads up to one block; the last read may be shorter, and the loop
                    // ends when read returns -1 at end of file.
                    while ((fis.read(chunkData).also { readByte = it }) != -1) {
                        // Callback: cancel
                        if (FragmentUtils.cancelled) {
                            FragmentUtils.notifyCancelled(processCallback!!)
                            return // Exit function on cancel request
                        }


                        // A read never returns more than chunkData holds, so this is 1 for any
                        // non-empty read. Example: a final 80,000-byte read at 16 bits gives
                        // ceil(80,000 / 960,000) = 1.
                        val numOfSamples =
                            ceil((readByte * 1.0) / (CHUNK_SAMPLE_SIZE * chunkIndex)).toInt()
                        var restOfSamplesNum = 0

                        // Read chunks and prepare them for the model
                        if (totalDataLen > CHUNK_SAMPLE_SIZE) {
                            totalDataLen -= CHUNK_SAMPLE_SIZE.toLong()
                            restOfSamplesNum = CHUNK_SAMPLE_SIZE
                        } else restOfSamplesNum = (totalDataLen % CHUNK_SAMPLE_SIZE).toInt()


                        for (j in 0 until numOfSamples) {

                            // Normalizing and processing

                            //Copy and Convert and store Bytes to Floats
                            val denoiseOutput = FragmentUtils.denoiseChunk(
                                intSize = finalChunkSize.toInt(),
                                frameSizeBuffer = chunkData.copyOfRange(
                                    CHUNK_SAMPLE_SIZE * chunkIndex * j,
                                    CHUNK_SAMPLE_SIZE * chunkIndex * (j + 1)
                                ),
                                bitDepth = bitDepth,
                                restOfSamplesNum = restOfSamplesNum
                            )

                            // Positions past the returned size are filled with 0f, so a short
                            // result still yields a full frame of CHUNK_SAMPLE_SIZE values.
                            val resultSize = denoiseOutput.size
                            for (i in 0 until CHUNK_SAMPLE_SIZE) {
                                stftIn[j][i][0] = if (i < resultSize) denoiseOutput[i] else 0f
                            }
                        }

                        // Callback: cancel
                        if (FragmentUtils.cancelled) {
                            FragmentUtils.notifyCancelled(processCallback!!)
                            return
                        }

                        // Save to wave
                        for (j in 0 until numOfSamples) {
                            // Each frame written here is filled from the denoised values held in
                            // stftIn.
                            val frameSizeBuffer = FloatArray(CHUNK_SAMPLE_SIZE) { stftIn[j][it][0] }
                            // Each frame given to toBytes holds CHUNK_SAMPLE_SIZE values, zero
                            // padded, whatever the size of the last read. It is converted with the
                            // bit depth taken from the fmt chunk.
                            val bytesData = FragmentUtils.toBytes(frameSizeBuffer, bitDepth)
                            fos.write(bytesData)
                        }

                        // Callback: cancel
                        if (FragmentUtils.cancelled) {
                            FragmentUtils.notifyCancelled(processCallback!!)
                            return
                        }

                        // Update progress
                        progressBar += (estimatedProgress)
                        processCallback!!.onProgress(null, progressBar)

                    }   //while()
                } //use
            } //use
            // Reached only when the read loop ends at end of file; each early return above has
            // already reported its own status.
            FragmentUtils.notifyStatus(processCallback!!, Status.SUCCEED, null)
        } catch (e: Exception) {
            // Any exception from file access or denoising is reported as FAILED with its message
            // and then logged; processCallback is assigned before the try, so it is set here.
            val statusDescription = "Denoise process failed: ${e.message}"
            FragmentUtils.notifyStatus(processCallback!!, Status.FAILED, statusDescription)
            Log.e(TAG, statusDescription, e)
        }
    }

    /**
     * Overwrites inputPath with the current deep link, or with null when there is none; a link
     * counts only while handled is false.
     */
    fun checkDeepLink(): Boolean {
        inputPath = getDeepLink()
        return !inputPath.isNullOrEmpty() && !handled
    }

    /**
     * Acts only after a valid "/offer" link has set active. Both the discounted and the base
     * product must appear in products by sku; otherwise nothing happens and the offer stays
     * pending for a later call.
     */
    fun notifyOffer(products: List<ProductInfo?>, adsNavigator: LaunchRouter) {
        try {
            if (active) {
                var offerProductInfo: ProductInfo? = null
                var basedProductInfo: ProductInfo? = null
                products.forEach { productInfo ->
                    if (productInfo?.sku == offerProductId) {
                        offerProductInfo = productInfo
                    }
                    if (productInfo?.sku == basedPriceProductId) {
                        basedProductInfo = productInfo
                    }
                }
                if (offerProductInfo != null && basedProductInfo != null) {
                    // The fallback title is read from resources through host, so host must still
                    // be the Activity here.
                    val productTitle = if (!productTitle.isNullOrEmpty()) {
                        productTitle
                    } else {
                        (host as Activity).getString(R.string.limited_time_offer_title)
                    }
                    // Prices are converted from micro units. Example: 4,990,000 micros becomes
                    // 4.99.
                    val saleBannerDetails = SaleBannerDetails(
                        productId = offerProductInfo!!.sku,
                        saleTitle = productTitle!!,
                        basedPrice = (basedProductInfo!!.originalPriceAmountMicros / 1000000.0).toFloat(),
                        discountedPrice = (offerProductInfo!!.originalPriceAmountMicros / 1000000.0).toFloat(),
                        priceCurrencyCode = offerProductInfo!!.priceCurrencyCode,
                        subscriptionPeriod = offerProductInfo!!.subscriptionPeriod
                    )
                    // Cleared before the banner is shown, so each accepted offer link shows its
                    // banner once. Any exception in this method is swallowed, leaving the fields
                    // as they were when it was thrown.
                    active = false
                    adsNavigator.showSaleBannerDetails(saleBannerDetails)
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Works through shared state rather than this run's fields. It cancels and drops the coroutine
     * scope, which obtainCompositionScope first creates if none exists. It then raises
     * FragmentUtils.cancelled for the read loop and sends CANCELLING with localized text to
     * whatever callback FragmentUtils holds, if any.
     */
    override fun cancel() {
        cancelRequested = true
        obtainCompositionScope().cancel()
        clearCompositionScope()
        FragmentUtils.cancelled = true
        val callback = FragmentUtils.currentCallback
        val cancelling = Config.localization.cancelling
        callback?.onStatusChanged(Status.CANCELLING, cancelling)
    }


    /**
     * Reports through the ProcessParams held in host: SUCCEED goes to onSuccess and every other
     * status to onStatusChanged. The scope is then cancelled and cleared, and onFinish is called
     * last. onParams calls this for its precondition failures after storing ProcessParams in host.
     */
    fun finish(status: Status, msg: String?) {
        when (status) {
            Status.SUCCEED -> (host as ProcessParams?)?.processResponse?.onSuccess(msg)
            else -> (host as ProcessParams?)?.processResponse?.onStatusChanged(
                status,
                msg,
            )
        }
        obtainCompositionScope().cancel()
        clearCompositionScope()
        (host as ProcessParams?)?.processResponse?.onFinish()
    }

    /**
     * Returns the existing scope or creates one on the main dispatcher with a fresh Job; after
     * clearCompositionScope, the next call builds a new one.
     */
    private fun obtainCompositionScope(): CoroutineScope {
        var scope = compositionScope
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main + Job())
            compositionScope = scope
        }
        return scope
    }

    private fun clearCompositionScope() {
        compositionScope = null
    }

    companion object {
        /**
         * Size of the RIFF descriptor: "RIFF", a 4-byte size and "WAVE".
         */
        private const val HEADER_SIZE = 12
        /**
         * Block length in samples; a block in bytes is this times bytes per sample.
         */
        const val CHUNK_SAMPLE_SIZE = 480000 //10 seconds for 48 khz
        private const val TAG = "JalleRiaModel"
        /**
         * Used both to look up the shown dialog and to add the new one, which lets a repeat dialog
         * replace the previous one.
         */
        private const val DIALOG_TAG = "com.techyourchance.dialoghelper.DIALOG_TAG"
        private const val PARAM_DIALOG_ID = "com.techyourchance.dialoghelper.ARGUMENT_DIALOG_ID"
        private const val PREMIUM_INFO_DIALOG = "PREMIUM_INFO_DIALOG"
    }

}
