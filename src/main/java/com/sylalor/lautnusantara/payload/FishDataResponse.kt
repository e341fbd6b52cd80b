/*
 * Pairs three nullable date strings with three nullable FishData lists; any of the six fields may
 * be null.
 */
package com.sylalor.lautnusantara.payload

data class FishDataResponse(
    val tanggal_aktivitas: String?,
    val tanggal_aktivitas_sebelum: String?,
    val tanggal_aktivitas_sebelumnya: String?,
    val data_ikan: MutableList<FishData>?,
    val data_ikan_sebelum: MutableList<FishData>?,
    val data_ikan_sebelumnya: MutableList<FishData>?,

)
