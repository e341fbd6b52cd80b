/*
 * Checks with a blocking HEAD request whether a URL answers HTTP 200.
 */
package com.sylalor.lautnusantara.util

import java.net.HttpURLConnection
import java.net.URL

object UrlChecker {

    fun isUrlReachable(urlString: String): Boolean {
        try {
            // This switch is static, so it also disables redirects for later HttpURLConnection use
            // elsewhere; a redirect reply counts as unreachable.
            HttpURLConnection.setFollowRedirects(false)
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            val responseCode = connection.responseCode
            return responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
