/*
 * A frame layout that inflates a native-ad template chosen by a styled attribute, looks up its
 * child views once inflation finishes, and fills them from a NativeAd. The constructor picks and
 * inflates the layout. onFinishInflate caches the headline, secondary, body, rating, icon, media,
 * call-to-action and background views. setNativeAd then writes ad fields into those views and
 * registers them with the NativeAdView. setNativeAd dereferences the cached views with !!, so it
 * must only be called after onFinishInflate has run.
 */
package com.torlalio.adloader

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.valronia.video_compressor.R
import l.m.a.i_2
import l.m.a.o.a

class TemplateView : FrameLayout {
    /**
     * The layout id of the size template
     */
    var templateTypeId: Int = 0

    /**
     * Returns the native ad view.
     */
    var nativeAdView: NativeAdView? = null
        private set
    private var headlineView: TextView? = null
    private var secondaryView: TextView? = null
    private var ratingBar: RatingBar? = null
    private var bodyView: TextView? = null
    private var iconView: ImageView? = null
    private var mediaView: MediaView? = null
    private var ctaButton: Button? = null
    private var backgroundLayout: ConstraintLayout? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Index 0 of the styleable array is read; when that attribute is absent, the medium
        // template layout is used.
        val attributes = context.theme.obtainStyledAttributes(attrs, i_2.a, 0, 0)
        templateTypeId = try {
            attributes.getResourceId(
                0, R.layout.gnt_medium_template_view
            )
        } finally {
            // Recycling in finally returns the TypedArray even if the lookup throws.
            attributes.recycle()
        }
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates the template as children of this view, so the ids looked up in onFinishInflate
        // resolve inside it.
        inflater.inflate(templateTypeId, this)
    }

    /**
     * Returns the template type name
     */
    val templateTypeName: String?
        get() = if (templateTypeId == R.layout.gnt_medium_template_view) {
            "medium_template"
        } else if (templateTypeId == R.layout.gnt_small_template_view) {
            "small_template"
        } else {
            ""
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Each lookup is a non-null cast, so a template that lacks one of these ids, or uses
        // another view type for it, throws here.
        nativeAdView = findViewById<View>(R.id.native_ad_view) as NativeAdView
        headlineView = findViewById<View>(R.id.primary) as TextView
        secondaryView = findViewById<View>(R.id.secondary) as TextView
        bodyView = findViewById<View>(R.id.body) as TextView
        ratingBar = findViewById<View>(R.id.rating_bar) as RatingBar
        // Disabled so the bar only shows the rating and ignores touches.
        ratingBar!!.isEnabled = false
        ctaButton = findViewById<View>(R.id.cta) as Button
        iconView = findViewById<View>(com.google.firebase.R.id.icon) as ImageView
        mediaView = findViewById<View>(R.id.media_view) as MediaView
        backgroundLayout = findViewById<View>(R.id.background) as ConstraintLayout
    }

    /**
     * Set the native ad to be displayed inside the NativeAdView
     * @param nativeAd the native ad to be shown.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headline = nativeAd.headline
        val body = nativeAd.body
        val cta = nativeAd.callToAction
        val starRating = nativeAd.starRating
        val icon = nativeAd.icon
        var storeOrAdvertiser: String?

        nativeAdView!!.callToActionView = ctaButton
        nativeAdView!!.headlineView = headlineView
        nativeAdView!!.mediaView = mediaView
        secondaryView!!.visibility = VISIBLE

        // The secondary line shows the store when the store is set and the advertiser is empty,
        // otherwise the advertiser if set, otherwise blank. For example, store "S" with no
        // advertiser shows "S"; if both are set, the advertiser is shown.
        storeOrAdvertiser = store
        if (!TextUtils.isEmpty(nativeAd.store) && TextUtils.isEmpty(nativeAd.advertiser)) {
            nativeAdView!!.storeView = secondaryView
        } else if (!TextUtils.isEmpty(advertiser)) {
            storeOrAdvertiser = advertiser
            nativeAdView!!.advertiserView = secondaryView
        } else {
            storeOrAdvertiser = ""
        }
        headlineView!!.text = headline
        ctaButton!!.text = cta

        //Set the secondary view to be the star rating if available.
        if (starRating != null && starRating > 0) {
            secondaryView!!.visibility = GONE
            ratingBar!!.visibility = VISIBLE
            ratingBar!!.rating = starRating.toFloat()
            nativeAdView!!.starRatingView = ratingBar
        } else {
            secondaryView!!.text = storeOrAdvertiser
            secondaryView!!.visibility = VISIBLE
            ratingBar!!.visibility = GONE
        }
        if (icon != null) {
            iconView!!.visibility = VISIBLE
            iconView!!.setImageDrawable(icon.drawable)
        } else {
            iconView!!.visibility = GONE
        }
        if (bodyView != null) {
            bodyView!!.text = body
            nativeAdView!!.bodyView = bodyView
        }
        // Runs after every asset view is assigned, so the NativeAdView has them when the ad is
        // attached.
        nativeAdView!!.setNativeAd(nativeAd)
    }

    fun setStyles(styles: a) {
        // All text sizes are zero, so none of them is applied
        val cta = 0.0f
        val headlineText = 0.0f
        val primary = 0.0f
        val secondary = 0.0f
        // Only positive sizes are applied; the textSize setter takes scaled pixels.
        if (cta > 0.0f) {
            ctaButton?.textSize = cta
        }
        if (headlineText > 0.0f) {
            headlineView?.textSize = headlineText
        }
        if (primary > 0.0f) {
            secondaryView?.textSize = primary
        }
        if (secondary > 0.0f) {
            bodyView?.textSize = secondary
        }
        // Redraws and re-measures, since text size changes can alter the view's size.
        invalidate()
        requestLayout()
    }
}
