package app.settings

import androidx.lifecycle.u_2
import app.compose.DisposableAction
import app.ui.home.MediaScreenController

class LifecycleObserverEffect(
	private val owner: u_2,
	private val host: MediaScreenController,
	private val mode: Int
) : xf.k {
	/**
	 * The observer is added at once, and the returned action gets the same owner and observer
	 * instance.
	 */
	override operator fun invoke(value: Any?): Any? {
		val scope = value as g0.G_2
		when (mode) {
			0 -> {
				// Mode 0 pairs observer mode 1 with action 13, and any other mode pairs 0 with 12.
				val resumeObserver = ResumeObserver(host, 1)
				owner.lifecycle.a(resumeObserver)
				return DisposableAction(13, owner, resumeObserver)
			}

			else -> {
				val resumeObserver = ResumeObserver(host, 0)
				owner.lifecycle.a(resumeObserver)
				return DisposableAction(12, owner, resumeObserver)
			}
		}
	}
}
