/*
 * Catch report in its JSON form, where items holds the report's lines, and mapToEntity converts it
 * to the persistence entity of the same name.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

data class CatchReport(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("port") var port: String?,
    @SerializedName("image") val image: String? = null,
    @SerializedName("created") val created: String?,
    @SerializedName("items") var items: List<CatchReportItem>?,) {

    /**
     * Copies id, port, image and created but not items, widening the Int id to Long, so id 7
     * becomes 7L and a null id stays null.
     */
    fun mapToEntity(): com.sylalor.lautnusantara.entity.CatchReport = com.sylalor.lautnusantara.entity.CatchReport(
        id?.toLong(),
        port,
        image,
        created)
}
