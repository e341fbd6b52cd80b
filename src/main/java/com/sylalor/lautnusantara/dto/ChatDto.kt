/*
 * Chat message in JSON form, with mapToChat converting it to the Chat entity.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName
import com.sylalor.lautnusantara.AppUtils
import com.sylalor.lautnusantara.entity.Chat

data class ChatDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("cs_id") val csId: Int? = null,
    @SerializedName("message") val message: String?,
    @SerializedName("created") val created: String? = null
){
    /**
     * The third argument is true only for a non-null, non-zero csId, so 0 or null gives false. A
     * null created becomes AppUtils.currentDate(), and the fifth argument is always false.
     */
    fun mapToChat(): Chat = Chat(
        id?.toLong(),
        message,
        csId != null && csId != 0,
        created ?: AppUtils.currentDate(),
        false,
    )
}
