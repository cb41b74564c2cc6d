package com.valronia.video_compressor.screens.homeScreen

import androidx.lifecycle.Observer
import com.valronia.video_compressor.purchase.PurchaseHelper

/**
 * The legacy home's observers, by kind: 0 a mega-sale offer and 1 a Black Friday offer (an
 * offer that arrives opens the paywall for it), 2 the premium state and 3 the offers (the home
 * shows again what they change).
 */
class HomeScreenObserver(private val controller: HomeScreenController, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0, 1 -> if (value != null) {
                PurchaseHelper.openPurchaseScreen(
                    controller.activity, "HomeScreen",
                    if (kind == 1) "black_friday_dialog_event" else "mega_sale_dialog_event"
                )
            }
            else -> controller.updateUi()
        }
    }
}
