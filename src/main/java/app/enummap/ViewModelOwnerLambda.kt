/*
 * The owner is read through the Lazy only inside invoke, never at construction. For the extras
 * kinds, an owner that does not implement HasDefaultViewModelProviderFactory yields
 * CreationExtras.Empty.
 */
package app.enummap

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Kinds 0 and 2 supply the owner's view model store, all others its default creation extras.
 */
class ViewModelOwnerLambda(
    val owner: Lazy<ViewModelStoreOwner>,
    val kind: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> this.owner.value.viewModelStore
            1 -> this.owner.value.run { this as? HasDefaultViewModelProviderFactory }?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            2 -> this.owner.value.viewModelStore
            else -> this.owner.value.run { this as? HasDefaultViewModelProviderFactory }?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
