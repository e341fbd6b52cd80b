/*
 * Turns stored unit names back into enum values and supplies the names to offer for selection.
 * Each parser compares against the enum's exact name and falls back to a default (LITER, NM, KNOT)
 * for null or unknown input, so it never returns null. The names lists pair with the parsers: any
 * name they return parses back to the same unit.
 */
package com.sylalor.lautnusantara.constant

object UnitParser {

    /**
     * Matching is case-sensitive, so "GALON" gives GALON, but "galon" falls through to LITER.
     */
    fun parseVolumeUnit(name: String?): VolumeUnit {
        return when (name) {
            VolumeUnit.LITER.name -> {
                VolumeUnit.LITER
            }
            VolumeUnit.GALON.name -> {
                VolumeUnit.GALON
            }
            else -> {
                VolumeUnit.LITER
            }
        }
    }

    fun volumeUnitNames(): ArrayList<String> {
        return arrayListOf(VolumeUnit.LITER.name, VolumeUnit.GALON.name)
    }

    fun parseDistanceUnit(name: String?): DistanceUnit {
        return when (name) {
            DistanceUnit.M.name -> {
                DistanceUnit.M
            }
            DistanceUnit.KM.name -> {
                DistanceUnit.KM
            }
            DistanceUnit.NM.name -> {
                DistanceUnit.NM
            }
            DistanceUnit.MIL.name -> {
                DistanceUnit.MIL
            }
            else -> {
                DistanceUnit.NM
            }
        }
    }

    /**
     * NM comes first here, matching the parser's default, although the enum declares M first.
     */
    fun distanceUnitNames(): ArrayList<String> {
        return arrayListOf(DistanceUnit.NM.name, DistanceUnit.M.name, DistanceUnit.KM.name, DistanceUnit.MIL.name)
    }

    fun parseSpeedUnit(name: String?): SpeedUnit {
        return when (name) {
            SpeedUnit.KNOT.name -> {
                SpeedUnit.KNOT
            }
            SpeedUnit.KMH.name -> {
                SpeedUnit.KMH
            }
            SpeedUnit.MPH.name -> {
                SpeedUnit.MPH
            }
            else -> {
                SpeedUnit.KNOT
            }
        }
    }

    /**
     * KNOT comes first, matching the parser's default, although the enum declares KMH first.
     */
    fun speedUnitNames(): ArrayList<String> {
        return arrayListOf(SpeedUnit.KNOT.name, SpeedUnit.KMH.name, SpeedUnit.MPH.name)
    }





    /**
     * label is only a constructor parameter, not a val, so it isn't kept on the instances. The
     * same holds for FuelType.
     */
    enum class WeightUnit(label: String) {
        KG("KG"),
        TON("TON"),
        KUINTAL("KUINTAL"),
    }

    enum class VolumeUnit {
        LITER,
        GALON,
    }

    enum class FuelType(label: String) {
        OCTANE_87("87 Octane"),
        OCTANE_91("91 Octane"),
        OCTANE_86("86 Octane"),
    }

    enum class DistanceUnit {
        M,
        KM,
        NM,
        MIL,
    }

    enum class SpeedUnit {
        KMH,
        KNOT,
        MPH,
    }

}
