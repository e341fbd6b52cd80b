/*
 * A numeric id paired with its name; equality compares both.
 */
package com.sylalor.lautnusantara.data

data class Wilayah(
    val id: Long,
    val nama:String
) {

}
