package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

/**
 * One fish of the master list; area is a comma-separated list of regions.
 */
data class FishesDto(
    @SerializedName("name") val name: String?,
    @SerializedName("latin_name") val latinName: String?,
    @SerializedName("area") val area: String?,
)
