/*
 * Room entity holding wave, direction and speed at a coordinate, tied to a point through pointId.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Wind(
    val pointId: Long,
    override var latitude: Double,
    override var longitude: Double,
    val wave: Double,
    val direction: Double,
    val speed: Double
) : BaseLocation() {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * A body property, so equals and hashCode ignore it.
     */
    var distance: Double = 0.0

}
