/*
 * Room row in map_overlay storing a typed, named point at lat and lon.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "map_overlay")
data class MapOverlay(
    val type: Int,
    val name: String?,
    val lat: Double,
    val lon:Double
) {
    /**
     * Left at 0 so Room assigns the key, and data-class equals ignores it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
