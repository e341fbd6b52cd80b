/*
 * Groups one FishPortData with its FishDataDto entries, which start as an empty list.
 */
package com.sylalor.lautnusantara.dto

import com.sylalor.lautnusantara.entity.FishPortData

import java.util.ArrayList

class FishDto {
    var fishPortData: FishPortData? = null
    var fishDatas: List<FishDataDto> = ArrayList()
}
