package handlers

import launcher.LauncherTarget
import resolver.LaunchTargetResolver

/** When the home screen becomes the active screen, hands a pending deep link to the resolver once. */
class ScreenChangeHandler(
    @JvmField val kind: Int,
    private val target: LauncherTarget,
    private val resolver: LaunchTargetResolver
) : (Any?) -> Any? {
    override fun invoke(screen: Any?): Any? {
        if (screen == "HomeScreen" && !target.handled) {
            val link = target.deepLinkUri()
            if (link != null) {
                target.handled = true
                resolver.resolve(link)
            }
        }
        return Unit
    }
}
