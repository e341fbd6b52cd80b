/*
 * Serializable feedback payload that Gson maps to the keys source, source_id, rate and
 * description; rate is a non-null Double, while the other fields may be null.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReqFeedbackDto(
    @SerializedName("source")
    val source: String?,

    @SerializedName("source_id")
    val sourceId: String?,

    @SerializedName("rate")
    val rate: Double,

    @SerializedName("description")
    val description: String?,
) : Serializable
