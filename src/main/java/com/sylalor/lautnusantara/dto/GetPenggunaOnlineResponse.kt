package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

/**
 * Count of users online; not wrapped in ApiWrapper.
 */
data class GetPenggunaOnlineResponse(
    @SerializedName("status") val status: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("online") val onlineDataCount: Int?,
)
