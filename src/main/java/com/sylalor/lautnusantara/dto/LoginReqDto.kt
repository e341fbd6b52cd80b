package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

/**
 * Log-in request. BoardingActivity fills it with the phone number, the name and the GPS fix
 * (empty strings when there is none).
 */
data class LoginReqDto(
    @SerializedName("phone") val phone: String,
    @SerializedName("name") val name: String,
    @SerializedName("lat") val lat: String,
    @SerializedName("lon") val lon: String,
)
