/*
 * Holds a single nullable token string as the class's only property.
 */
package com.sylalor.lautnusantara.dto

data class ReqFcmToken(
    val token: String?,
)
