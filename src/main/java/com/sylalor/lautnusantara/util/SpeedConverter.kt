/*
 * Converts speeds among KMH, KNOT and MPH by going through knots, each factor being that unit's
 * value for one knot.
 */
package com.sylalor.lautnusantara.util

import com.sylalor.lautnusantara.constant.UnitParser.SpeedUnit

class SpeedConverter {
    companion object {
        // Faktor konversi, misalnya 1 knot = 1.852 km/jam
        private const val kmhFactor = 1.852
        private const val knotFactor = 1.0
        private const val mphFactor = 1.15078

        fun getKmhFactor(): Double = kmhFactor
        fun getKnotFactor(): Double = knotFactor
        fun getMphFactor(): Double = mphFactor

        // Fungsi untuk mengonversi kecepatan dari satu unit ke unit lain
        fun convert(value: Double, fromUnit: SpeedUnit, toUnit: SpeedUnit): Double {
            // E.g. 20 KMH / 1.852 = 10.799 knots, and multiplying by 1.15078 gives 12.427 MPH.
            val valueInUnit1 = when (fromUnit) {
                SpeedUnit.KMH -> value / kmhFactor
                SpeedUnit.KNOT -> value * knotFactor
                SpeedUnit.MPH -> value / mphFactor
            }
            // Both when expressions must cover every SpeedUnit, so adding a unit forces both to be
            // updated.
            return valueInUnit1 * when (toUnit) {
                SpeedUnit.KMH -> kmhFactor
                SpeedUnit.KNOT -> knotFactor
                SpeedUnit.MPH -> mphFactor
            }
        }
    }

}
