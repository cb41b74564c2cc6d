/*
 * Holds UI state as one immutable value: navigation and dialog flags, feedback text, balance,
 * loading, error, login status and user details; every field has a default, so a no-argument call
 * gives the initial state.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

data class LoginUiState(
    val navigateToAbout: Boolean = false,
    val showBalanceDialog: Boolean = false,
    val showFeedbackDialog: Boolean = false,
    val gotoPlayStoreRating: Boolean = false,
    val playStore:Boolean=false,
    val balance: Int? = null,
    val gotoDummyPlayStoreRating: Boolean = false,
    val feedbackText: String = "",
    val error: String? = null,
    val isLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val isGoogleLoggedIn: Boolean = false,

    val userName: String? = null,
    val userEmail: String? = null,
)
