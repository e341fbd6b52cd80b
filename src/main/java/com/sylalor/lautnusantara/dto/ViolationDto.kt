/*
 * Holds one violation record parsed by Gson, with each SerializedName giving the JSON key; id and
 * coordinates are non-null primitives, and every descriptive field is a nullable String.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable, so instances can be written into a Bundle or Intent extra.
 */
data class ViolationDto(
    @SerializedName("id") val id : Long,
    @SerializedName("latitude") val latitude : Double,
    @SerializedName("longitude") val longitude : Double,
    @SerializedName("tgl") val tgl : String?,
    @SerializedName("nama_kapal") val nama_kapal : String?,
    @SerializedName("sumber") val sumber : String?,
    @SerializedName("jenis_pelanggaran") val jenis_pelanggaran : String?,
    @SerializedName("lokasi_kejadian") val lokasi_kejadian : String?,
    @SerializedName("jumlah_muatan") val jumlah_muatan : String?,
    @SerializedName("bendera") val bendera : String?,
    @SerializedName("asal") val asal : String?,
    @SerializedName("tujuan") val tujuan : String?
) : Serializable
