package com.sylalor.lautnusantara.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CatchReport(
    val catchReportId: Long?,
    val port: String?,
    val image: String?,
    val date: String?,
) {
    /**
     * Column "ids" is the parent key that CatchReportData joins items on.
     */
    @ColumnInfo(name = "ids")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
