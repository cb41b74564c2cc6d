package com.example.apppromo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The promoted apps of a screen ("key_promo_list", one row each); where "key_allow_delete" is
 * set, each row can be removed.
 */
class PromoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        val promos = arguments?.getSerializable("key_promo_list") as? ArrayList<*> ?: ArrayList<Any>()
        val allowDelete = arguments?.getSerializable("key_allow_delete") as? Boolean ?: false
        for (promo in promos) {
            val row = LinearLayout(inflater.context)
            val name = TextView(inflater.context)
            name.text = promo.toString()
            row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            if (allowDelete) {
                val remove = Button(inflater.context)
                remove.text = "Remove"
                remove.setOnClickListener { list.removeView(row) }
                row.addView(remove)
            }
            list.addView(row)
        }
        return list
    }
}
