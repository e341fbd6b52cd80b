/*
 * Serializable user session record; every field defaults to an empty string or false, the
 * logged-out state.
 */
package com.sylalor.lautnusantara.util

import java.io.Serializable

data class User(
  var name: String = "",
  var phoneNo: String = "",
  val isLoggedIn: Boolean = false,
  val accessKey: String = "",
  val fcmToken: String = "",
  val isDisclaimerHasBeenShown: Boolean = false
): Serializable
