/*
 * LanviTecAd fills an inflated cross-promotion layout with one LanviTecProduct and wires its
 * clicks. Call inflateAd first, because it stores the layout id that later event logs carry, then
 * call initViewAndPopulateAd. That call creates the event logger, looks up the views, sets the
 * text, loads the icon and banners through Glide, attaches the click listeners and logs a display
 * event. Each banner image is a random asset from a per-aspect-ratio folder, falling back to the
 * 16x9 folder. Install-area taps log an install once per instance and open the store page.
 * onDestroy cancels the image loads and drops every view reference.
 */
package org.draranor.cross_promo.helpers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File
import kotlin.Pair
import org.draranor.cross_promo.R
import org.draranor.cross_promo.eventlogging.LanviTecEventLogger
import org.draranor.cross_promo.eventlogging.EventLogger
import org.draranor.cross_promo.model.LanviTecProduct
import org.draranor.cross_promo.utilities.BlurTransformation

/**
 * lanviTecType is passed by name to every event log, and as the value itself to the store opener.
 */
class LanviTecAd(private val lanviTecType: LanviTecType) {

    private var clCrossRootView: ConstraintLayout? = null
    private var ibCancel: ImageButton? = null
    private var ivIcon: ImageView? = null
    private var ivBlurred: ImageView? = null
    private var ivBannerAspectRatio4x5: ImageView? = null
    private var ivBannerAspectRatio1x1: ImageView? = null
    private var ivBannerAspectRatio16x9: ImageView? = null
    private var ivBannerAspectRatio9x16: ImageView? = null
    private var tvAppName: TextView? = null
    private var tvShortDes: TextView? = null
    private var tvLongDes: TextView? = null
    private var tvRating: TextView? = null
    private var tvDownloadCount: TextView? = null
    private var tvReviews: TextView? = null
    private var tvAdAttribute: TextView? = null
    private var ratingBar: RatingBar? = null
    private var cvClose: CardView? = null
    private var clInstallBtn: ConstraintLayout? = null
    private var cvInstallBtn: CardView? = null
    private var btnInstall: Button? = null
    private var closeAdListener: CloseAdListener? = null
    /**
     * Stays 0 until inflateAd runs; it is passed unchanged to the display, install and open logs.
     */
    private var layoutId: Int = 0
    private var eventLogger: LanviTecEventLogger? = null
    /**
     * Makes install logging fire only for the first tap on this instance; only logInstallEvent
     * sets it, and nothing here resets it, not even onDestroy.
     */
    private var eventLogged = false
    /**
     * Supplies the context for logging and opening the store; while it is null (before initView or
     * after onDestroy) those calls do nothing.
     */
    private var root: View? = null

    /**
     * findViewById returns null for ids the layout lacks, and every later use is null-safe, so a
     * layout may leave out any of these views except tvAppName.
     */
    private fun initView(view: View) {

        root = view

        this.ibCancel = view.findViewById(R.id.ibCancel)
        this.ivIcon = view.findViewById(R.id.ivIcon)
        this.ivBlurred = view.findViewById(R.id.ivBlurred)
        this.ivBannerAspectRatio4x5 = view.findViewById(R.id.ivBannerAspectRatio4x5)
        this.ivBannerAspectRatio1x1 = view.findViewById(R.id.ivBannerAspectRatio1x1)
        this.ivBannerAspectRatio16x9 = view.findViewById(R.id.ivBannerAspectRatio16x9)
        this.ivBannerAspectRatio9x16 = view.findViewById(R.id.ivBannerAspectRatio9x16)
        this.tvAppName = view.findViewById(R.id.tvAppName)
        this.tvShortDes = view.findViewById(R.id.tvShortDes)
        this.tvLongDes = view.findViewById(R.id.tvLongDes)
        this.tvRating = view.findViewById(R.id.tvRating)
        this.tvDownloadCount = view.findViewById(R.id.tvDownloadCount)
        this.ratingBar = view.findViewById(R.id.ratingBar)
        this.cvClose = view.findViewById(R.id.cvClose)
        this.tvAdAttribute = view.findViewById(R.id.tvAdAttribute)
        this.clCrossRootView = view.findViewById(R.id.clCrossRootView)
        this.tvReviews = view.findViewById(R.id.tvReviews)
        this.clInstallBtn = view.findViewById(R.id.clInstallBtn)
        this.cvInstallBtn = view.findViewById(R.id.cvInstallBtn)
        this.btnInstall = view.findViewById(R.id.btnInstall)

        // Unlike the other lookups this one throws if the layout has no tvAppName. Selecting the
        // TextView is what lets marquee ellipsizing scroll.
        this.root!!.findViewById<TextView>(R.id.tvAppName)!!.isSelected = true

    }

    private fun loadAndPopulateIcon(context: Context, product: LanviTecProduct) {

        var iconToLoad = product.icon
        // Local icon in asset
        if (iconToLoad.startsWith("data/")) {
            iconToLoad = "file:///android_asset/$iconToLoad"
        }
        // Fall back to the bundled icon
        if (iconToLoad.isEmpty()) {
            iconToLoad = "file:///android_asset/data/${product.pkg_name}/icon.webp"
        }
        // Loads only when the context unwraps to an Activity that is neither finishing nor
        // destroyed, because Glide refuses to start loads for a destroyed activity; with a
        // non-activity context the icon is never loaded.
        unwrap(context)?.let { activity ->
            if (activity.isFinishing.not() && activity.isDestroyed.not() && iconToLoad.isNotEmpty()) {
                try {
                    this.ivIcon?.let { ivIcon ->
                        ivIcon.clipToOutline = true
                        // Load the target icon
                        Glide.with(ivIcon)
                            .load(iconToLoad).override(180, 180).centerCrop()
                            .placeholder(R.drawable.ic_android_default_24)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(ivIcon)
                    }
                } catch (e: Exception) {
                    // Handle the exception if necessary
                }
            }
        }

    }

    /**
     * Each aspect-ratio view is handled on its own; views missing from the layout are skipped by
     * the null check in the overload.
     */
    private fun loadAndPopulateImage(context: Context, product: LanviTecProduct) {
        loadAndPopulateImage(this.ivBannerAspectRatio4x5, context, product)
        loadAndPopulateImage(this.ivBannerAspectRatio1x1, context, product)
        loadAndPopulateImage(this.ivBannerAspectRatio16x9, context, product)
        loadAndPopulateImage(this.ivBannerAspectRatio9x16, context, product)
    }

    private fun loadAndPopulateImage(ivBanner: ImageView?, context: Context, product: LanviTecProduct) {
        if (ivBanner == null) {
            return
        }
        // Each banner view draws its own random file, so two views of the same aspect ratio folder
        // may still show different pictures.
        val bannerSource = getPath(context, ivBanner, product)

        // Main Banner
        unwrap(context)?.let { activity ->
            if (activity.isFinishing.not() && activity.isDestroyed.not() && bannerSource != null && bannerSource.isNotEmpty()) {
                try {
                        // Load the banner
                        Glide.with(ivBanner.context)
                            .load(bannerSource)
                            .centerCrop()
                            .placeholder(R.drawable.banner_16_9)
                            .into(ivBanner)

                } catch (e: Exception) {
                    // Handle the exception if necessary
                }
            }
        }

        // Blurred Image
        unwrap(context)?.let { activity ->
            if (activity.isFinishing.not() && activity.isDestroyed.not() && bannerSource != null && bannerSource.isNotEmpty()) {
                try {
                    // This runs once for every banner view present, and each into() on the same
                    // view replaces the previous request, so the blurred background ends up
                    // showing the source of the last present view in the order 4x5, 1x1, 16x9,
                    // 9x16.
                    this.ivBlurred?.let { ivBlurred ->
                        // Load the banner again with a blur transformation
                        Glide.with(ivBlurred.context)
                            .load(bannerSource)
                            .apply(
                                RequestOptions()
                                    .transform(
                                        BlurTransformation(ivBlurred.context, 25)
                                    )
                            )
                            .into(ivBlurred)
                    }
                } catch (e: Exception) {
                    // Handle the exception if necessary
                }
            }
        }

    }

    /**
     * Inflated with no parent, so the root's XML layout params are not applied; the caller must
     * attach the returned view.
     */
    fun inflateAd(context: Context, layoutId: Int): View {

        this.layoutId = layoutId
        val inflater = LayoutInflater.from(context)

        return inflater.inflate(layoutId, null, false)

    }

    /**
     * Each call builds a new EventLogger and takes the context from the view itself, so the view
     * must already be inflated.
     */
    fun initViewAndPopulateAd(
        view: View, product: LanviTecProduct,
        canClose: Boolean = true, cansShowAdAttr: Boolean = true
    ) {

        eventLogger = EventLogger()

        this.initView(view)

        val context = view.context

        this.populateProduct(
            context,
            product, canClose, cansShowAdAttr
        )
    }

    /**
     * Images are loaded before the text is set. The display event is logged last, once the
     * listeners and visibilities are in place.
     */
    private fun populateProduct(
        context: Context, product: LanviTecProduct,
        canClose: Boolean = true, cansShowAdAttr: Boolean = true
    ) {

        loadAndPopulateIcon(context, product)

        loadAndPopulateImage(context, product)

        tvAppName?.text = product.name
        tvShortDes?.apply {
            text = product.short_des
            isSelected = true
        }
        tvLongDes?.apply {
            text = product.long_des
            isSelected = true
        }
        // A rating of 4.5 fills four and a half stars and shows "4.5" as text.
        ratingBar?.rating = product.rating.toFloat()
        tvRating?.text = product.rating.toString()
        tvReviews?.text = context.getString(R.string.reviews, product.reviews)
        tvDownloadCount?.text = product.total_downloads

        initListener(context, product)

        tvAdAttribute?.visibility = if (cansShowAdAttr) View.VISIBLE else View.GONE

        // Both close controls are shown or hidden together, so a layout may use either one.
        if (canClose) {
            cvClose?.visibility = View.VISIBLE
            ibCancel?.visibility = View.VISIBLE
        } else {
            cvClose?.visibility = View.GONE
            ibCancel?.visibility = View.GONE
        }

        // A display is logged on every populate call, whereas install logging is gated by
        // eventLogged.
        logDisplayEvent(product.pkg_name)

    }

    private fun initListener(context: Context, product: LanviTecProduct) {
        // A close tap only notifies the registered listener, if there is one; the ad does not hide
        // or remove itself.
        ibCancel?.setOnClickListener { closeAdListener?.onCloseAd() }
        cvClose?.setOnClickListener { closeAdListener?.onCloseAd() }
        // Install areas log the install tap and open the app's store page; a tap elsewhere counts
        // as a tap on the root view
        btnInstall?.setOnClickListener { logInstallEvent(product, MetaData.INSTALL_BUTTON); takeUserToThePlayStore(product) }
        clInstallBtn?.setOnClickListener { logInstallEvent(product, MetaData.INSTALL_BUTTON); takeUserToThePlayStore(product) }
        cvInstallBtn?.setOnClickListener { logInstallEvent(product, MetaData.INSTALL_BUTTON); takeUserToThePlayStore(product) }
        // Every install area opens the store on each tap, even after the install event has already
        // been logged once.
        clCrossRootView?.setOnClickListener { logInstallEvent(product, MetaData.ROOT_VIEW); takeUserToThePlayStore(product) }
    }

    /**
     * For example, a ContextThemeWrapper around an activity unwraps to that activity. An
     * Application context is a ContextWrapper but not an Activity, and its base is not a wrapper,
     * so the loop ends and null is returned.
     */
    private fun unwrap(context: Context) : Activity? {
        var testContext = context
        // Unwrap the context(s) until it reaches the activity context or until it can’t unwrap
        // anymore.
        while (testContext is ContextWrapper) {
            if (testContext is Activity) {
                return testContext
            }
            testContext = testContext.baseContext
        }
        return null
    }

    /**
     * Only one listener is held, so a later registration replaces the earlier one.
     */
    fun registerOnCloseListener(closeAdListener: CloseAdListener) {
        this.closeAdListener = closeAdListener
    }

    fun unregisterOnCloseListener() {
        this.closeAdListener = null
    }

    // Resolves the cached or bundled banner for the given image view, falling back to 16x9
    private fun getCacheBannerFilePath(context: Context, ivBanner: ImageView, product: LanviTecProduct): String? {
        // The view is matched by equality against the four fields, for example the 4x5 view maps
        // to banner4x5. A view that matches none of them gives null and then takes the 16x9
        // fallback below.
        val path = when (ivBanner) {
            ivBannerAspectRatio4x5 -> getPathForAspectRatio(context, product.banner4x5)
            ivBannerAspectRatio1x1 -> getPathForAspectRatio(context, product.banner1x1)
            ivBannerAspectRatio16x9 -> getPathForAspectRatio(context, product.banner16x9)
            ivBannerAspectRatio9x16 -> getPathForAspectRatio(context, product.banner9x16)
            else -> null
        }
        if (!path.isNullOrEmpty()) {
            return path
        }
        // A 4x5 view whose banner4x5 resolves to nothing gets the banner16x9 path instead. For the
        // 16x9 view itself there is no further fallback, so null is returned.
        if (ivBanner != ivBannerAspectRatio16x9) {
            return getPathForAspectRatio(context, product.banner16x9)
        }
        return path
    }

    // Prefers a downloaded copy in the cache dir, then a bundled asset
    private fun getPathForAspectRatio(context: Context, bannerPath: String?): String? {
        if (!bannerPath.isNullOrEmpty()) {
            // Only the last path segment names the cached file, so "data/pkg/16x9/b.webp" is
            // looked up as cacheDir/b.webp. A cached copy takes priority over the bundled asset.
            val bannerPathFile = File(context.cacheDir, bannerPath.substringAfterLast("/"))
            if (bannerPathFile.exists()) {
                return Uri.fromFile(bannerPathFile).toString()
            }
            // A path that is not under "data/" and has no cached copy resolves to null.
            if (bannerPath.startsWith("data/")) {
                return "file:///android_asset/$bannerPath"
            }
        }
        return null
    }

    // Function to get banner path for a specific imageview based on available files
    private fun getPath(context: Context, ivBanner: ImageView?, product: LanviTecProduct): String? {
        if (ivBanner == null) {
            return null
        }
        return getLocalBannerPath(context, ivBanner, product)
    }

    /**
     * For the 4x5 view of package "pkg", the folders tried are "data/pkg/4x5" and then
     * "data/pkg/16x9". The sequence is lazy, so the second folder is listed only if the first
     * yields no file; a view not in the map starts at 16x9.
     */
    private fun getLocalBannerPath(context: Context, ivBanner: ImageView, product: LanviTecProduct) : String? {

        val defaultAspectRatio = "16x9"
        return try {
            val aspectRatios = mapOf<ImageView?, String>(
                Pair(ivBannerAspectRatio4x5, "4x5"),
                Pair(ivBannerAspectRatio1x1, "1x1"),
                Pair(ivBannerAspectRatio16x9, "16x9"),
                Pair(ivBannerAspectRatio9x16, "9x16")
            )
            val basePath = "data/${product.pkg_name}/"

            // Try the view's own aspect ratio folder first, then the 16x9 folder
            generateSequence(aspectRatios[ivBanner] ?: defaultAspectRatio) {
                // Once the 16x9 entry is reached the generator returns null, which ends the
                // sequence; the 16x9 view therefore tries just one folder.
                if (it != defaultAspectRatio) defaultAspectRatio else null
            }
                .map { basePath + it }
                .mapNotNull { path -> getRandomFilePathFromFolder(context, path) }
                .firstOrNull()

        } catch (e: Exception) {

            // Any failure while building or walking the sequence yields null, and the caller then
            // skips loading that banner.
            e.printStackTrace()

            null

        }

    }

    /**
     * Returns null when the folder lists no files; otherwise it returns one file chosen at random,
     * so repeated populates can show different banners.
     */
    private fun getRandomFilePathFromFolder(context: Context, folderPath: String): String? {
        return try {
            // List files in the given folder (returns an array of file names)
            val files = context.assets.list(folderPath)?.takeIf { it.isNotEmpty() } // null if folder doesn't exist or is empty

            // Pick a random file and return the full path
            files?.random()?.let { randomFileName ->
                "file:///android_asset/$folderPath/$randomFileName"
            }

        } catch (e: Exception) {
            // Handle exceptions, such as folder not found
            e.printStackTrace()
            null
        }
    }

    private fun logDisplayEvent(packageName: String) {
        eventLogger?.let { logger ->
            root?.context?.let {
                // Nothing is logged unless both the logger from initViewAndPopulateAd and the root
                // view exist.
                Utils.logDisplayEvent(it, logger, lanviTecType.name, layoutId, packageName)
            }
        }
    }

    private fun logInstallEvent(product: LanviTecProduct, clickArea: String) {
        // The flag is set only when the logger and the context are both present, so a tap made
        // before initialization does not use up the single install log.
        if (eventLogged.not()) {
            eventLogger?.let { logger ->
                root?.context?.let {
                    eventLogged = true
                    Utils.logInstallEvent(it, logger, lanviTecType.name, layoutId, product, clickArea)
                }
            }
        }
    }

    /**
     * Follows the same null checks as the display log but is not limited to one call, unlike
     * install logging.
     */
    private fun logOpenEvent(product: LanviTecProduct, clickArea: String) {
        eventLogger?.let { logger ->
            root?.context?.let {
                Utils.logOpenEvent(it, logger, lanviTecType.name, layoutId, product, clickArea)
            }
        }
    }

    /**
     * Opens the store on every call; it has no link to whether the install event was logged.
     */
    private fun takeUserToThePlayStore(product: LanviTecProduct) {
        root?.context?.let {
            Utils.openTargetAppInPlayStore(it, product.pkg_name, lanviTecType)
        }
    }

    /**
     * Does nothing when root is null, that is before initView or after onDestroy.
     */
    private fun openTargetApp(product: LanviTecProduct) {
        root?.context?.let {
            Utils.openTargetApp(it, product.pkg_name)
        }
    }

    /**
     * Each Glide clear sits in its own try, so a failure on one view still lets the rest be
     * cleared. Listeners are removed so the views stop holding lambdas that capture this object
     * and the product. Afterwards root and the logger are null, so logging and store calls do
     * nothing until initViewAndPopulateAd runs again; eventLogged stays set.
     */
    fun onDestroy() {

        try {
            this.ivIcon?.let {
                Glide.with(it).clear(it)
            }
        } catch (e: Exception) { }
        try {
            this.ivBlurred?.let {
                Glide.with(it).clear(it)
            }
        } catch (e: Exception) { }
        try {
            this.ivBannerAspectRatio4x5?.let {
                Glide.with(it).clear(it)
            }
        } catch (e: Exception) { }
        try {
            this.ivBannerAspectRatio1x1?.let {
                Glide.with(it).clear(it)
            }
        } catch (e: Exception) { }
        try {
            this.ivBannerAspectRatio16x9?.let {
                Glide.with(it).clear(it)
            }
        } catch (e: Exception) { }
        try {
            this.ivBannerAspectRatio9x16?.let {
                Glide.with(it).clear(it)
            }
        } catch (e: Exception) { }

        this.ibCancel?.setOnClickListener(null)
        this.cvClose?.setOnClickListener(null)
        this.btnInstall?.setOnClickListener(null)
        this.clInstallBtn?.setOnClickListener(null)
        this.cvInstallBtn?.setOnClickListener(null)
        this.clCrossRootView?.setOnClickListener(null)

        this.ibCancel = null
        this.ivIcon = null
        this.ivBlurred = null
        this.ivBannerAspectRatio4x5 = null
        this.ivBannerAspectRatio1x1 = null
        this.ivBannerAspectRatio16x9 = null
        this.ivBannerAspectRatio9x16 = null
        this.tvAppName = null
        this.tvShortDes = null
        this.tvLongDes = null
        this.tvRating = null
        this.tvDownloadCount = null
        this.tvReviews = null
        this.tvAdAttribute = null
        this.ratingBar = null
        this.cvClose = null
        this.clCrossRootView = null
        this.clInstallBtn = null
        this.cvInstallBtn = null
        this.btnInstall = null

        this.root = null
        this.closeAdListener = null
        this.eventLogger = null

    }

    /**
     * String keys whose values equal their own names.
     */
    companion object {
        const val KEY_AD_TYPE = "KEY_AD_TYPE"
        const val KEY_CROSS_PROMO_PRODUCT = "KEY_CROSS_PROMO_PRODUCT"
        const val KEY_CROSS_PROMO_TYPE = "KEY_CROSS_PROMO_TYPE"
        const val KEY_LAYOUT_ID = "KEY_LAYOUT_ID"
        const val KEY_CAN_CLOSE = "KEY_CAN_CLOSE"
        const val KEY_CAN_SHOW_AD_ATTR = "KEY_CAN_SHOW_AD_ATTR"
        const val KEY_IS_REWARDED = "KEY_IS_REWARDED"
        const val KEY_EXTRA_DATA = "KEY_EXTRA_DATA"
    }

    /**
     * Called when the user taps either close control, ibCancel or cvClose, while a listener is
     * registered.
     */
    interface CloseAdListener {
        fun onCloseAd()
    }
}
