package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

/**
 * Log-in reply; not wrapped in ApiWrapper. token is the user's access key.
 */
data class LoginResponse(
    @SerializedName("status") val status: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("token") val token: String?,
)
