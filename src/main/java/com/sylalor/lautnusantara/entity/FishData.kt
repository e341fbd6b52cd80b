/*
 * Room row in the fish_data table that pairs a port id and a fish type id with their names and
 * price and total figures.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fish_data")
data class FishData(
    val fishPortId: Long,
    val portId: Long,
    val portName: String?,
    val fishTypeId: Long,
    val fishTypeName: String?,
    val avgProducentPrice: Double,
    val total: Double,
    val totalProducent: Double
) {
    /**
     * This key is declared outside the constructor, so data-class equals, hashCode and copy ignore
     * it, and a value of 0 lets Room assign it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
