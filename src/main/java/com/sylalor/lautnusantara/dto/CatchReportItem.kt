/*
 * One catch line with fish, weight and price, which mapToEntity turns into the entity tied to a
 * parent report id.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

data class CatchReportItem(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("fish") var fish: String?,
    var weight: Double,
    @SerializedName("weight_unit") var weightUnit: String?,
    var price: Double,
    val created: String? = null,) {

    /**
     * The caller supplies catchReportId, placed before the item's own id widened to Long, and
     * created is not carried over.
     */
    fun mapToEntity(catchReportId: Long?): com.sylalor.lautnusantara.entity.CatchReportItem = com.sylalor.lautnusantara.entity.CatchReportItem(
        catchReportId,
        id?.toLong(),
        fish,
        weight,
        weightUnit,
        price)
}
