/*
 * RecyclerView adapter whose rows are ViewBindings built by a supplied factory, with an optional
 * header row placed before items. Subclasses fill rows in bindItem; when the header is shown,
 * every item position is shifted down by one.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.Adapter as L_2
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.picker.model.FolderModel
import app.recycler.observer.DelegatingDataObserver
import androidx.viewbinding.ViewBinding as ItemBinding

abstract class BaseBindingAdapter<B : ItemBinding, T>(
    val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> B
) : L_2<ViewHolder>() {
    var hasHeader: Boolean = true
    var header: FolderModel? = null
    var inflater: LayoutInflater? = null
    /**
     * Typed Any? so header and items both reach bindItem through an unchecked cast to T.
     */
    val items: ArrayList<Any?> = ArrayList()

    init {
        registerAdapterDataObserver(DelegatingDataObserver(this, 1))
    }

    override fun getItemCount(): Int {
        // The header counts only when hasHeader is true and header is non-null; for example, three
        // items plus a header give 4.
        return items.size + if (hasHeader && header != null) 1 else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val itemBinding = (holder as BindingViewHolder<B>).binding

        bindItem(
            itemBinding,
            if (!hasHeader || header == null || position != 0) {
                // With a header shown, position 0 binds the header and position 3 binds items[2];
                // without one, positions map straight to items.
                var itemPosition = position
                if (hasHeader && header != null) {
                    itemPosition--
                }
                items[itemPosition]
            } else {
                header
            } as T
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The inflater is taken from the first parent's context and reused for later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        // The factory gets false for attaching, since RecyclerView adds the row view itself.
        return BindingViewHolder(
            viewBindingFactory.invoke(
                inflater!!,
                parent,
                false
            )
        )
    }

    /**
     * Called with the row's binding and either the header or an item.
     */
    abstract fun bindItem(itemBinding: B, item: T)

    /** Holds one row's view binding. */
    class BindingViewHolder<B : ItemBinding>(val binding: B) : ViewHolder(binding.root)
}
