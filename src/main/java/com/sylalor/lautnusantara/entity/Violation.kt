/*
 * Room entity holding one reported violation at a coordinate, tied to a point through pointId. The
 * text fields are nullable strings stored as given.
 */
package com.sylalor.lautnusantara.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Violation(
    val pointId: Long,
    override var latitude: Double,
    override var longitude: Double,
    val tgl: String?,
    val nama_kapal: String?,
    val sumber: String?,
    val jenis_pelanggaran: String?,
    val lokasi_kejadian: String?,
    val jumlah_muatan: String?,
    val bendera: String?,
    val asal: String?,
    val tujuan: String?
) : BaseLocation() {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it. Leaving it at 0 lets Room
     * assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

}
