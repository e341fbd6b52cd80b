package com.sylalor.lautnusantara.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Brand(val name: String?) {
    /**
     * Key lives in column "ids"; 0 lets Room generate it on insert.
     */
    @ColumnInfo(name = "ids")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
