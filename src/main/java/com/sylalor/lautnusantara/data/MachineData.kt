/*
 * Holds one machine row: hp, lph, rpm, stroke count and FuelType.
 */
package com.sylalor.lautnusantara.data

import com.sylalor.lautnusantara.constant.UnitParser.FuelType

data class MachineData(
    val hp:Double,
    val lph:Double,
    val rpm:Int,
    val stroke:Int,
    val fuelType: FuelType,
) {


}
