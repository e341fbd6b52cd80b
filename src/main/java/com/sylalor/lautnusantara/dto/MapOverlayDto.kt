/*
 * Holds one overlay row that Gson reads from the keys id, type, name, lat and lon, and turns it
 * into a MapOverlay entity.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName
import com.sylalor.lautnusantara.entity.MapOverlay

data class MapOverlayDto(
    @SerializedName("id")
    val id: Int,
    @SerializedName("type")
    val type: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lon")
    val lon: Double
) {
    /**
     * The id is dropped, so the entity gets only type, name and position.
     */
    fun mapToEntity() = MapOverlay(type = type, name = name, lat = lat, lon = lon)
}
