/*
 * Holds a point's coordinates, region and type, with latitude and longitude overriding the
 * BaseLocation properties.
 */
package com.sylalor.lautnusantara.entity

data class Master(
    val pointId : Long,
    val regionId : Long,
    override var latitude: Double,
    override var longitude: Double,
    val xD: Double,
    val xM: Double,
    val xS: Double,
    val yD: Double,
    val yM: Double,
    val yS: Double,
    val type: Int,
    val lastUpdate: String?
) : BaseLocation(){
    /**
     * Both id and distance sit outside the constructor, so equals, hashCode and copy ignore them;
     * each starts at zero.
     */
    var id : Long=0
    var distance : Long=0
}
