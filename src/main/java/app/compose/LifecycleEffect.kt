/*
 * Serves as a DisposableEffect body that registers one of two observers by kind and returns the
 * result that undoes the registration. Kind 0 adds a LifecycleObserver that increments ref's
 * number on each ON_RESUME, so ref must hold a Number. Any other kind attaches a
 * PremiumDialogObserver through AdConstants2.observe.
 */
package app.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.premium.dialog.PremiumDialogObserver
import com.valronia.video_compressor.constants.AdConstants2
import effects.DisposableHandle2

class LifecycleEffect(
    val owner: LifecycleOwner,
    val ref: MutableState<*>,
    val kind: Int
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(it: DisposableEffectScope): DisposableEffectResult {
        return when (kind) {
            0 -> {
                val counter = ref
                val observer = LifecycleObserver(counter, 0)
                owner.lifecycle.addObserver(observer)
                DisposableAction(0, owner, observer)
            }
            else -> {
                val owner_1 = owner
                val counter_1 = ref
                val adObserver = PremiumDialogObserver(counter_1, 1)
                AdConstants2.observe(owner_1, adObserver)
                DisposableHandle2(adObserver, 8)
            }
        }

    }
}
