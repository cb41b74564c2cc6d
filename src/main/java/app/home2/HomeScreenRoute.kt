/*
 * Voyager route for the home screen that chooses its content on each composition: HomeScreenHost
 * when connectivity is available, otherwise HomeScreenConnectionLost, both built with the route's
 * fixed key.
 */
package app.home2

import androidx.compose.runtime.Composable
import app.connectivity.ConnectivityCheck
import app.screens.fallback.HomeScreenConnectionLost
import app.screens.host.HomeScreenHost
import cafe.adriel.voyager.core.screen.Screen

class HomeScreenRoute : Screen {
    override val key: String = "HomeScreen"

    /**
     * Equality rests only on key, which is the same constant in every instance, so any two routes
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HomeScreenRoute) {
            return false
        }
        return key == other.key
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    @Composable
    override fun Content() {
        if (ConnectivityCheck.isAvailable()) {
            HomeScreenHost(key).Render()
        } else {
            HomeScreenConnectionLost(key).Render()
        }
    }

    override fun toString(): String {
        return "HomeScreen(key=$key)"
    }
}
