/*
 * Holds paired kml and png string fields for each fish name, plus id and updated; every field
 * defaults to an empty string but may be null.
 */
package com.sylalor.lautnusantara.entity

data class Pelikan(
    val id : String?="",
    var cakalang_kml : String?="",
    var cakalang_png : String?="",
    var lemuru_kml : String?="",
    var lemuru_png : String?="",
    var tuna_kml : String?="",
    var tuna_png : String?="",
    var albakore_kml : String?="",
    var albakore_png : String?="",
    var yellowfin_kml : String?="",
    var yellowfin_png : String?="",
    var bluefin_kml : String?="",
    var bluefin_png : String?="",
    var updated : String?="",
    )
