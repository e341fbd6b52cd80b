package com.sylalor.lautnusantara.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FAQ(val title: String?, val answer: String?) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
