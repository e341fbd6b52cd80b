package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One master location (port, fishing ground, zone point) with its position in degrees, minutes
 * and seconds.
 */
data class LocationDto(
    @SerializedName("id") val id: Long,
    @SerializedName("region_id") val regionId: Long,
    @SerializedName("lat") val latitude: Double,
    @SerializedName("lon") val longitude: Double,
    @SerializedName("x_d") val xD: Double,
    @SerializedName("x_m") val xM: Double,
    @SerializedName("x_s") val xS: Double,
    @SerializedName("y_d") val yD: Double,
    @SerializedName("y_m") val yM: Double,
    @SerializedName("y_s") val yS: Double,
    @SerializedName("last_update") val lastUpdate: String?,
) : Serializable
