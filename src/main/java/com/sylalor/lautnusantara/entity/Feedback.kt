package com.sylalor.lautnusantara.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Feedback(
    val source: String?,
    val sourceId: String?,
    val rate: Double,
    val description: String?,
    val date: String?
) {
    /**
     * Generated key in column "ids"; 0 before insert means unassigned.
     */
    @ColumnInfo(name = "ids")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
