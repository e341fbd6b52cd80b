/*
 * Serializable record that Gson fills by each annotation's key rather than by property name, so id
 * comes from created, name from user_id, and images from name.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PenggunaOnlineDTO(
    @SerializedName("created")
    val id: String?,
    @SerializedName("user_id")
    var name: String?,
    @SerializedName("name")
    var images: String?,
    @SerializedName("phone")
    val link: String?,
    @SerializedName("lat")
    val created_at: String?,
    @SerializedName("lon")
    val updated_at: String?
) : Serializable
