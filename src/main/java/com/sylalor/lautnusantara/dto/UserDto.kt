/*
 * Holds a nullable name and phone number with no serialization annotations.
 */
package com.sylalor.lautnusantara.dto

data class UserDto(
    val name: String?,
    val phoneNo: String?,
)
