/*
 * Runnable that forwards to the screen's finish hook through MainScreen's static helper.
 */
package screens

/** Tells a screen on its handler that its service finished (kind 4). */
class ScreenTask(val screen: MainScreen, val kind: Int) : Runnable {
    override fun run() {
        MainScreen.onServiceFinished(screen)
    }
}
