/*
 * Shows a themed dialog whose content comes from one fixed layout when the dialog is created.
 */
package com.draranor.rating_module

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.valronia.video_compressor.R

class ThankYouDialog constructor(context: Context?, themeResId: Int) :
    Dialog(context!!, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_out_thank_you_pup)

    }
}
