/*
 * Immutable record of one fish catch: its title, date, position, wave, wind speed and direction,
 * plus the six values xD, xM, xS, yD, yM and yS. The data class generates equals, hashCode and
 * copy from all thirteen properties, but toString is written by hand.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map.info

data class FishCatchInfo(
    val title: String,
    val date: String,
    val lat: Double,
    val lon: Double,
    val wave: Double,
    val windSpeed: Double,
    val windDirection: Double,
    val xD:Double,
    val xM: Double,
    val xS: Double,
    val yD: Double,
    val yM: Double,
    val yS: Double
){
    /**
     * Output keeps the declaration order of the properties but starts with the label
     * PenangkapanIkanInfo instead of the class name, so log searches must use that label.
     */
    override fun toString(): String {
        return "PenangkapanIkanInfo(" +
                "title=$title, " +
                "date=$date, " +
                "lat=$lat, " +
                "lon=$lon, " +
                "wave=$wave, " +
                "windSpeed=$windSpeed, " +
                "windDirection=$windDirection, " +
                "xD=$xD, " +
                "xM=$xM, " +
                "xS=$xS, " +
                "yD=$yD, " +
                "yM=$yM, " +
                "yS=$yS" +
                ")"
    }

}
