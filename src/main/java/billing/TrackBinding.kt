/*
 * Premium status comes from the global User check; the kept activity takes no part in it.
 */
package billing

import android.app.Activity
import com.valronia.video_compressor.constants.User

/** The home's view of the store for its activity: whether the user has premium. */
class TrackBinding(val activity: Activity) {
    fun isPremiumUser(): Boolean = User.isPremiumUser()
}
