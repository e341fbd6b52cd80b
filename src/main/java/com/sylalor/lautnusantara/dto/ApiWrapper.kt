/*
 * Generic Gson envelope that holds a status flag and an optional message around a payload of any
 * type T.
 */
package com.sylalor.lautnusantara.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ApiWrapper<T>(
        @SerializedName("status") val status: Boolean,
        @SerializedName("message") val message: String?,
        @SerializedName("data") val data: T
) : Serializable
