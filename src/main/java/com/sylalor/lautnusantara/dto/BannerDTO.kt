/*
 * One banner record mapped from JSON by Gson, made Serializable so it can be passed whole through
 * Java serialization.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BannerDTO(
    @SerializedName("id") val id: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("images") var images: String?,
    @SerializedName("link") val link: String?,
    @SerializedName("created_at") val created_at: String?,
    @SerializedName("updated_at") val updated_at: String?
):Serializable
