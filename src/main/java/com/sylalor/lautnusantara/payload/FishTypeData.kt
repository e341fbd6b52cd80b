/*
 * Value holder keyed by id_jenis_ikan and id_pelabuhan; only nama_pelabuhan may be null.
 */
package com.sylalor.lautnusantara.payload

data class FishTypeData(
        val id_jenis_ikan: Long,
        val id_pelabuhan: Long,
        val nama_pelabuhan: String?,
        val harga_produsen_avg: Double,
        val total_ikan: Double,
        val jumlah_produsen: Double
)
