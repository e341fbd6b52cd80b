/*
 * Room row in fishes_area naming one area for the fish whose id is fishesId.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fishes_area")
data class FishesArea(
    val fishesId: Long,
    val area: String?
) {
    /**
     * Generated on insert when left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
