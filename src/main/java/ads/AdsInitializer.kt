package ads

import android.content.Context

/**
 * Stand-in (ads are not rebuilt here, see README): the ads initializer that StartupJob's mode 1
 * builds for a context. The code only constructs it; no member of it is called.
 */
class AdsInitializer(val context: Context)
