/*
 * Bundles one map coordinate with the wind, master point and wilayah data shown for it.
 */
package com.sylalor.lautnusantara.dto

import com.google.android.gms.maps.model.LatLng
import com.sylalor.lautnusantara.data.Wilayah
import com.sylalor.lautnusantara.entity.Master
import com.sylalor.lautnusantara.entity.Wind

data class MapInfoDto(
    val latLng: LatLng,
    val wind: Wind,
    val master: Master,
    val wilayah: Wilayah,
)
