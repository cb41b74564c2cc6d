/*
 * Gson writes each field under its @SerializedName key; every field is nullable, and Gson by
 * default leaves null fields out.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model

import com.google.gson.annotations.SerializedName

data class GoogleLoginRequest(
    @SerializedName("app_secret")
    val appSecret: String?,
    @SerializedName("email_address")
    val emailAddress: String?,
    @SerializedName("input_token")
    val inputToken: String?,
    @SerializedName("app_package_name")
    val appPackageName: String?
)
