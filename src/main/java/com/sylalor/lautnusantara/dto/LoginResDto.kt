package com.sylalor.lautnusantara.dto

/**
 * What a successful log-in hands to the screen: the user and the access key to store.
 */
data class LoginResDto(
    val id: Int,
    val name: String,
    val phoneNo: String,
    val accessKey: String,
    val fcmToken: String,
)
