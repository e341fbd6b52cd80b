/*
 * Room row in the fishes table with a nullable name and latinName.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fishes")
data class Fishes(
    val name: String?,
    val latinName: String?
) {
    /**
     * Parent key that FishesAndArea matches against FishesArea.fishesId.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
