/*
 * Wraps one FirebaseAnalytics instance to record screen views, identify the user and log events.
 * Spaces in the event name and in the category and action parameters are turned into underscores.
 */
package com.sylalor.lautnusantara.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsHelper(context: Context) {

    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun logScreen(activity: Activity, screenName: String) {
        analytics.setCurrentScreen(activity, screenName, null)
    }

    fun logUser(name: String, phoneNo: String) {
        // The user id is the name and phone joined by a hyphen, and both are also stored as
        // separate user properties.
        analytics.setUserId("$name-$phoneNo")

        analytics.setUserProperty("nama", name)
        analytics.setUserProperty("tlp", phoneNo)
    }

    fun logEvent(eventName: String, category: String, action: String) {
        val params = Bundle()
        params.putString("category", category.replace(" ".toRegex(), "_"))
        params.putString("Action", action.replace(" ".toRegex(), "_"))

        analytics.logEvent(eventName.replace(" ".toRegex(), "_"), params)
    }
}
