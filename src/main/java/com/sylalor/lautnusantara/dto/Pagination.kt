/*
 * Wraps one page of a paged response: a finish flag, the next page value and the rows of that
 * page, with converters that turn the rows into entities. Each converter casts every row to one
 * DTO type, so the caller must pick the converter that matches the type the page was parsed with.
 * If the types don't match, the first row throws ClassCastException. Each converter maps the whole
 * list in order and returns a new list of the same size.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName
import com.sylalor.lautnusantara.constant.SourceCodes
import com.sylalor.lautnusantara.entity.Master
import com.sylalor.lautnusantara.entity.Pelikan
import com.sylalor.lautnusantara.entity.Violation
import com.sylalor.lautnusantara.entity.Wind
import java.io.Serializable

/**
 * A page built without a list holds an empty list, and then every converter returns an empty list.
 */
data class Pagination<T>(
    @SerializedName("finish")
    val finish: Boolean,
    @SerializedName("next")
    val next: Int,
    @SerializedName("list")
    val list: List<T> = mutableListOf()
) : Serializable {
    /**
     * Null text fields from the DTO become empty strings, so Violation always gets non-null text,
     * while the id and coordinates pass through unchanged.
     */
    fun mapToViolation() = list.map {
        val data = (it as ViolationDto)
        Violation(
            pointId = data.id,
            latitude = data.latitude,
            longitude = data.longitude,
            tgl = data.tgl.orEmpty(),
            nama_kapal = data.nama_kapal.orEmpty(),
            sumber = data.sumber.orEmpty(),
            jenis_pelanggaran = data.jenis_pelanggaran.orEmpty(),
            lokasi_kejadian = data.lokasi_kejadian.orEmpty(),
            jumlah_muatan = data.jumlah_muatan.orEmpty(),
            bendera = data.bendera.orEmpty(),
            asal = data.asal.orEmpty(),
            tujuan = data.tujuan.orEmpty(),
        )
    }

    /**
     * Copies the id as pointId, together with position, wave, direction and speed, one to one.
     */
    fun mapToWind() = list.map {
        val data = it as WindDTO
        Wind(
            pointId = data.id,
            latitude = data.latitude,
            longitude = data.longitude,
            wave = data.wave,
            direction = data.direction,
            speed = data.speed
        )
    }

    /**
     * Every row of the page gets the same source, resolved from type through SourceCodes.toIndex.
     */
    fun mapToMaster(type: String) = list.map {
        // Position is copied both as latitude/longitude and as the xD/xM/xS and yD/yM/yS values,
        // all unchanged.
        val data = it as LocationDto
        Master(
            pointId = data.id,
            regionId = data.regionId,
            latitude = data.latitude,
            longitude = data.longitude,
            xD = data.xD,
            xM = data.xM,
            xS = data.xS,
            yD = data.yD,
            yM = data.yM,
            yS = data.yS,
            type = SourceCodes.toIndex(type),
            lastUpdate = data.lastUpdate
        )
    }

    /**
     * Copies every kml/png pair, the id and the updated value field by field, without altering any
     * value.
     */
    fun mapToPelikan() = list.map {
        val data = it as PelikanDTO
        Pelikan(
            id = data.id, cakalang_kml = data.cakalang_kml, cakalang_png = data.cakalang_png,
            lemuru_kml = data.lemuru_kml, lemuru_png = data.lemuru_png, tuna_kml = data.tuna_kml,
            tuna_png = data.tuna_png, albakore_kml = data.albakore_kml, albakore_png = data.albakore_png,
            yellowfin_kml = data.yellowfin_kml, yellowfin_png = data.yellowfin_png, bluefin_kml = data.bluefin_kml,
            bluefin_png = data.bluefin_png, updated = data.updated
        )
    }
}
