/*
 * Converts volumes between LITER and GALON, using gallons as the intermediate unit.
 */
package com.sylalor.lautnusantara.util

import com.sylalor.lautnusantara.constant.UnitParser.VolumeUnit

class VolumeConverter {
    companion object {
        // Faktor konversi, misalnya 1 galon = 3.78541 liter
        private const val literFactor = 1.0
        private const val gallonFactor = 3.78541

        fun getLiterFactor(): Double = literFactor
        fun getGallonFactor(): Double = gallonFactor

        // Fungsi untuk mengonversi volume dari satu unit ke unit lain
        fun convert(value: Double, fromUnit: VolumeUnit, toUnit: VolumeUnit): Double {
            // Dividing litres by 3.78541 gives gallons, so 10 LITER becomes 2.6417; GALON input is
            // already in gallons.
            val valueInUnit1 = when (fromUnit) {
                VolumeUnit.LITER -> value / gallonFactor
                VolumeUnit.GALON -> value * literFactor
            }
            // Multiplying by 3.78541 turns gallons back into litres, while GALON output keeps the
            // gallon figure.
            return valueInUnit1 * when (toUnit) {
                VolumeUnit.LITER -> gallonFactor
                VolumeUnit.GALON -> literFactor
            }
        }
    }

}
