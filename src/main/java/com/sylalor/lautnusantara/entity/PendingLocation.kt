/*
 * Stores a latitude and longitude pair; id, declared in the body, is ignored by equality.
 */
package com.sylalor.lautnusantara.entity

data class PendingLocation(val lat: Double, val lon: Double) {
    var id : Long=0
}
