/*
 * Room relation result that pairs one Fishes row with every FishesArea row whose fishesId equals
 * its id.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.Embedded
import androidx.room.Relation

class FishesAndArea {
    /**
     * Room fills this from the query's columns, and reading it before then throws.
     */
    @Embedded
    lateinit var fishes: Fishes

    @Relation(
        parentColumn = "id",
        entityColumn = "fishesId"
    )
    /**
     * Stays empty when no area row matches.
     */
    var areas: List<FishesArea> = emptyList()
}
