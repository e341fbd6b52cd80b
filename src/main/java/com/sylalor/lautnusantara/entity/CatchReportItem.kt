/*
 * Room entity for one fish line of a catch report. Its catchReportId is the link that the Relation
 * in CatchReportData matches against CatchReport's ids column.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CatchReportItem(
    val catchReportId: Long?,
    val catchReportItemId: Long?,
    val fishName: String?,
    val weight: Double,
    val weightUnit: String?,
    val price: Double
) {
    @ColumnInfo(name = "ids")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
