/*
 * Pairs one FishData entity with its FishTypeData list, which starts empty rather than null.
 */
package com.sylalor.lautnusantara.dto

import com.sylalor.lautnusantara.entity.FishData
import com.sylalor.lautnusantara.entity.FishTypeData

import java.util.ArrayList

class FishDataDto {
    var fishData: FishData? = null
    var fishTypeData: List<FishTypeData> = ArrayList()
}
