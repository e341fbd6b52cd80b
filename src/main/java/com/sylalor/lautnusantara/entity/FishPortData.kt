/*
 * Room row in fish_port_data linking an activity id to a port id and name.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fish_port_data")
data class FishPortData(
    val activityId: Long,
    val portId: Long,
    val portName: String?
) {
    /**
     * As a body property it is left out of data-class equality and copy, and Room fills it on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
