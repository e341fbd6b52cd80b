/*
 * Holds the user's unit choices as enum names, defaulting to DistanceUnit.KM, VolumeUnit.LITER and
 * SpeedUnit.KNOT, plus two selected positions. It is Serializable and compares by value.
 */
package com.sylalor.lautnusantara.util

import com.sylalor.lautnusantara.constant.UnitParser.DistanceUnit
import com.sylalor.lautnusantara.constant.UnitParser.SpeedUnit
import com.sylalor.lautnusantara.constant.UnitParser.VolumeUnit
import java.io.Serializable

class Config(
    var distance: String? = DistanceUnit.KM.name,
    var fuel: String? = VolumeUnit.LITER.name,
    var speed: String? = SpeedUnit.KNOT.name,
    var brandPos: Int = 0,
    var machinePos: Int = 0
): Serializable{
    /**
     * Two configs are equal only when all five fields match; two null unit strings count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Config) return false

        if (distance != other.distance) return false
        if (fuel != other.fuel) return false
        if (speed != other.speed) return false
        if (brandPos != other.brandPos) return false
        if (machinePos != other.machinePos) return false

        return true
    }

    /**
     * Uses the same five fields as equals, with 0 for a null string, so equal configs share a
     * hash.
     */
    override fun hashCode(): Int {
        var result = distance?.hashCode() ?: 0
        result = 31 * result + (fuel?.hashCode() ?: 0)
        result = 31 * result + (speed?.hashCode() ?: 0)
        result = 31 * result + brandPos
        result = 31 * result + machinePos
        return result
    }

    override fun toString(): String {
        return "Config(jarak=$distance, bbm=$fuel, kecepatan=$speed, brandPos=$brandPos, machinePos=$machinePos)"
    }
}
