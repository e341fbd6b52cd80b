/*
 * Room row in fish_type_data holding port and price and total figures under a fishDataId, with no
 * foreign key declared.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fish_type_data")
data class FishTypeData(
    val fishDataId: Long,
    val portId: Long,
    val portName: String?,
    val avgProducentPrice: Double,
    val total: Double,
    val totalProducent: Double
) {
    /**
     * This column is named fishTypeDataid rather than id, so any query or relation that uses it
     * must use that name.
     */
    @PrimaryKey(autoGenerate = true)
    var fishTypeDataid : Long = 0
}
