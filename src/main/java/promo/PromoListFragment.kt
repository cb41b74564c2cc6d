/*
 * Builds its view in code: a vertical LinearLayout with one TextView per list item, using the
 * item's toString as the text. A missing argument, or one that is not a List, gives an empty
 * layout.
 */
package promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The app's other products, named one per line, from the list in the "key_promo_list" argument. */
class PromoListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        // The String-only getSerializable is deprecated on newer API levels.
        @Suppress("DEPRECATION")
        val products = arguments?.getSerializable("key_promo_list") as? List<*> ?: emptyList<Any>()
        for (product in products) {
            val row = TextView(requireContext())
            // A null item shows as "null".
            row.text = product.toString()
            list.addView(row)
        }
        return list
    }
}
