/*
 * A Gson-mapped wind and wave reading keyed by its SerializedName names; only latitude and
 * longitude are var, so they can be reassigned after parsing.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WindDTO(
    @SerializedName("id") val id : Long,
    @SerializedName("lat") var latitude : Double,
    @SerializedName("lon") var longitude : Double,
    @SerializedName("wave") val wave : Double,
    @SerializedName("wind_direc") val direction : Double,
    @SerializedName("wind_speed") val speed : Double
) : Serializable
