/*
 * Holds ids, nullable names, three Double figures and an optional nested FishTypeData list for one
 * record.
 */
package com.sylalor.lautnusantara.payload

data class FishData(
    val id_pelabuhan: Long,
    val ParentId: Long,
    val nama_pelabuhan: String?,
    val id_jenis_ikan: Long,
    val nama_jenis_ikan: String?,
    val harga_produsen_avg: Double,
    val total_ikan: Double,
    val jumlah_produsen: Double,
    val data_jenis_ikan: MutableList<FishTypeData>?
)
