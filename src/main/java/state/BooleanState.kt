package state

import androidx.compose.runtime.MutableState

/** A Compose state holding a flag (LifecycleEffect hands BannerAdHost's ad-free flag to PremiumDialogObserver kind 1). */
typealias BooleanState = MutableState<Boolean>
