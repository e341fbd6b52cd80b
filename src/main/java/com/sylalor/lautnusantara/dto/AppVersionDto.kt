/*
 * Version record parsed by Gson from snake_case JSON keys, where versionCode is the only
 * non-nullable field.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

data class AppVersionDto(
        @SerializedName("version_code") val versionCode: Int,
        @SerializedName("version_name") val versionName: String?,
        @SerializedName("message") val message: String?,
        @SerializedName("download_url") val downloadUrl: String?,
)
