package org.draranor.cross_promo.activity

import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import lanvitec.cache.LanviTecUtils
import org.draranor.cross_promo.R
import org.draranor.cross_promo.helpers.LanviTecAd
import org.draranor.cross_promo.helpers.LanviTecManager
import org.draranor.cross_promo.helpers.LanviTecType
import org.draranor.cross_promo.model.LanviTecProduct

/**
 * Full-screen house ("cross-promo") interstitial: one promoted app, closed by its close button or
 * back. The product, layout and options may come in the extras; otherwise a product is picked from
 * the loaded list (each product stands there once per priority point).
 */
open class InterstitialAdActivity : AppCompatActivity(), LanviTecAd.CloseAdListener {
    var lanviTecAd: LanviTecAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val product = intent.getSerializableExtra(LanviTecAd.KEY_CROSS_PROMO_PRODUCT) as LanviTecProduct?
            ?: LanviTecManager.getLanviTecFromAsset(this).ifEmpty { LanviTecUtils.loadProducts(this) }.randomOrNull()
        if (product == null) {
            finish()
            return
        }
        val ad = LanviTecAd(adType())
        val view = ad.inflateAd(this, intent.getIntExtra(LanviTecAd.KEY_LAYOUT_ID, R.layout.lanvitec_full_screen_ad))
        setContentView(view)
        ad.initViewAndPopulateAd(
            view, product,
            intent.getBooleanExtra(LanviTecAd.KEY_CAN_CLOSE, true),
            intent.getBooleanExtra(LanviTecAd.KEY_CAN_SHOW_AD_ATTR, true)
        )
        ad.registerOnCloseListener(this)
        lanviTecAd = ad
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
    }

    open fun adType(): LanviTecType = LanviTecType.CROSS_INTERSTITIAL_AD

    open fun handleBackPress() {
        finish()
    }

    override fun onCloseAd() {
        handleBackPress()
    }

    override fun onDestroy() {
        lanviTecAd?.onDestroy()
        lanviTecAd = null
        super.onDestroy()
    }
}
