package auth

import androidx.lifecycle.ViewModel

/** The account's own view model: the settings screen runs its log-out in this scope. */
class AuthViewModel : ViewModel()
