package effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Observer
import com.valronia.video_compressor.constants.UserTypeHolder

/**
 * The R8-merged dispose handle of several effects; [kind] says what [target] is. Kind 8 is the
 * banner's premium observer on the user's type (AdConstants2.observe); kind 5 ends the chat's speech input.
 * The other kinds' effects (denoise, event hub, selection, scoped resource) don't compile yet.
 */
class DisposableHandle2(val target: Any, val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            8 -> UserTypeHolder.current.removeObserver(target as Observer<Any?>)
            5 -> (target as speech.SpeechController).release()
        }
    }
}
