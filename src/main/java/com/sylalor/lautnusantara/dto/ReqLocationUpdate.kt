/*
 * Serializable pair of non-null latitude and longitude Doubles, which Gson maps to the keys lat
 * and lon.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReqLocationUpdate(
    @SerializedName("lat")
    val lat: Double,

    @SerializedName("lon")
    val lon: Double,
) : Serializable
