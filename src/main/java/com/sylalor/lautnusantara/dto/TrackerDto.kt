/*
 * Gson fills key from the JSON key metric and data from value.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

data class TrackerDto(
    @SerializedName("metric")
    val key: String?,
    @SerializedName("value")
    val data: String?,
)
