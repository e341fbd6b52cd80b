/*
 * Room row in fish_data_activity holding one nullable activity date string.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fish_data_activity")
data class FishDataActivity(
    val activityDate: String?
) {
    /**
     * Left at 0 so Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
