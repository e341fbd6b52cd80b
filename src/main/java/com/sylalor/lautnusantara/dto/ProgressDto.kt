/*
 * Pairs a State with an optional message and payload; data has no annotation, so Gson uses its
 * property name.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

data class ProgressDto<T>(
    @SerializedName("state")
    val state: State?,
    @SerializedName("message")
    val message: String? = null,
    val data: T? = null,
)
