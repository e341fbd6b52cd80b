/*
 * Holds one Gson-parsed record with an id, an updated value and a kml and png string for each of
 * six names, from cakalang to bluefin. Pagination.mapToPelikan copies it into a Pelikan entity.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only the cakalang pair is declared var, so only those two fields can be reassigned after
 * parsing.
 */
data class PelikanDTO(
    @SerializedName("id") val id: String,
    @SerializedName("cakalang_kml") var cakalang_kml: String,
    @SerializedName("cakalang_png") var cakalang_png : String,
    @SerializedName("lemuru_kml") val lemuru_kml : String,
    @SerializedName("lemuru_png") val lemuru_png : String,
    @SerializedName("tuna_kml") val tuna_kml : String,
    @SerializedName("tuna_png") val tuna_png : String,
    @SerializedName("albakore_kml") val albakore_kml : String,
    @SerializedName("albakore_png") val albakore_png : String,
    @SerializedName("yellowfin_kml") val yellowfin_kml : String,
    @SerializedName("yellowfin_png") val yellowfin_png : String,
    @SerializedName("bluefin_kml") val bluefin_kml : String,
    @SerializedName("bluefin_png") val bluefin_png : String,
    @SerializedName("updated") val updated : String
) : Serializable
