/*
 * Serves as a disposable-effect body. It attaches a ResumeObserver for host to owner's lifecycle
 * and returns a DisposableAction that holds the owner and that observer. Mode 0 pairs observer
 * variant 1 with action 13. Any other mode pairs variant 0 with action 12.
 */
package app.settings

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import app.compose.DisposableAction
import app.ui.home.MediaScreenController

class LifecycleObserverEffect(
	private val owner: LifecycleOwner,
	private val host: MediaScreenController,
	private val mode: Int
) : (Any?) -> Any? {
	override operator fun invoke(value: Any?): Any? {
		val scope = value as DisposableEffectScope
		when (mode) {
			0 -> {
				val resumeObserver = ResumeObserver(host, 1)
				owner.lifecycle.addObserver(resumeObserver)
				return DisposableAction(13, owner, resumeObserver)
			}

			else -> {
				val resumeObserver = ResumeObserver(host, 0)
				owner.lifecycle.addObserver(resumeObserver)
				return DisposableAction(12, owner, resumeObserver)
			}
		}
	}
}
