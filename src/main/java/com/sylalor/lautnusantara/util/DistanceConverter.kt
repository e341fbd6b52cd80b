/*
 * Converts distances among M, KM, MIL and NM by going through nautical miles: each factor is how
 * many of that unit make one nautical mile.
 */
package com.sylalor.lautnusantara.util

import com.sylalor.lautnusantara.constant.UnitParser.DistanceUnit

class DistanceConverter {
    companion object {
        // Faktor konversi, misalnya 1 mil laut = 1.852 km
        private const val meterFactor = 1852.0
        private const val kilometerFactor = 1.852
        private const val nauticalMileFactor = 1.0
        private const val mileFactor = 1.151


        fun getNauticalMileFactor(): Double = nauticalMileFactor

        fun getKilometerFactor(): Double = kilometerFactor
        fun getMileFactor(): Double = mileFactor

        fun getMeterFactor(): Double = meterFactor

        // Fungsi untuk mengonversi jarak dari satu unit ke unit lain
        fun convert(value: Double, fromUnit: DistanceUnit, toUnit: DistanceUnit): Double {
            // Dividing by the source factor gives nautical miles; e.g. 10 KM / 1.852 = 5.3996 nm.
            val valueInUnit1 = when (fromUnit) {
                DistanceUnit.M -> value / meterFactor
                DistanceUnit.KM -> value / kilometerFactor
                DistanceUnit.MIL -> value / mileFactor
                DistanceUnit.NM -> value * nauticalMileFactor
            }
            // Multiplying by the target factor completes the conversion: 5.3996 nm × 1852 gives
            // 10,000 M. A same-unit conversion returns the input up to rounding.
            return valueInUnit1 * when (toUnit) {
                DistanceUnit.M -> meterFactor
                DistanceUnit.KM -> kilometerFactor
                DistanceUnit.MIL -> mileFactor
                DistanceUnit.NM -> nauticalMileFactor
            }
        }
    }

}
