/*
 * Immutable record of one reported piracy incident, with every field held as a String, so dates
 * and cargo amounts are not parsed. The data class generates equality from all nine properties,
 * and only toString is written by hand.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map.info

data class PiracyInfo(
    val date: String,
    val shipName: String,
    val source: String,
    val violationType: String,
    val location: String,
    val cargoAmount: String,
    val flag: String,
    val origin: String,
    val destination: String
){
    /**
     * Labels each value with an Indonesian key such as tanggal or nama_kapal instead of the
     * property name, under the prefix PerampokanInfo, so logged text does not match the Kotlin
     * names.
     */
    override fun toString(): String {
        return "PerampokanInfo(" +
                "tanggal=$date, " +
                "nama_kapal=$shipName, " +
                "sumber=$source, " +
                "jenis_pelanggaran=$violationType, " +
                "lokasi_kejadian=$location, " +
                "jumlah_muatan=$cargoAmount, " +
                "bendera=$flag, " +
                "asal=$origin, " +
                "tujuan=$destination" +
                ")"
    }

}
