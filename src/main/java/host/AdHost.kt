package host

import android.app.Activity

/** Gives an ad the activity it is shown in. */
interface AdHost {
    fun getActivity(): Activity?
}
