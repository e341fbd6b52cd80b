/*
 * Wraps a pointId; id, declared in the body, is ignored by equals and copy.
 */
package com.sylalor.lautnusantara.entity

data class RateMaster(
    val pointId : Long
) {
    var id : Long=0
}
