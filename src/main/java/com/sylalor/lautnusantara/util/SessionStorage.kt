/*
 * Keeps the user session in a private SharedPreferences file: Config and User as Gson JSON
 * strings, plus a boolean first-open flag. The getters return default-constructed objects when
 * nothing is stored. isLoggedIn may call clearSession, which wipes everything and then restores
 * the first-open flag and a blank User.
 */
package com.sylalor.lautnusantara.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class SessionStorage(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("USER_SESSION", Context.MODE_PRIVATE)
    private val gson: Gson = Gson()

    fun getConfig(): Config {
        preferences.getString("CONFIG", null)?.let {
            return gson.fromJson(it, Config::class.java)
        }

        return Config()
    }

    fun isFirstOpen(): Boolean {
        // True until markFirstOpen() has stored FIRST_OPEN (the first open is recorded).
        return !preferences.getBoolean("FIRST_OPEN", false)
    }

    fun getUser(): User {
        preferences.getString("USER", null)?.let {
            return gson.fromJson(it, User::class.java)
        }

        return User()
    }

    /**
     * An empty access key wipes every stored preference, including config but not the first-open flag,
     * before reporting logged out.
     */
    fun isLoggedIn(): Boolean {
        if (getUser().accessKey.isEmpty()) {
            clearSession()
            return false
        }

        return getUser().isLoggedIn && getUser().accessKey.isNotEmpty()
    }

    fun setAccessKey(accessKey: String) {
        // Copies the stored User, so name, phone and token survive, and marks it logged in.
        saveUser(getUser().copy(isLoggedIn = true, accessKey = accessKey))
    }

    fun saveConfig(config: Config) {
        preferences.edit().putString("CONFIG", gson.toJson(config)).apply()
    }

    fun saveUser(user: User) {
        preferences.edit().putString("USER", gson.toJson(user)).apply()
    }

    fun clearSession() {
        // Read before clear(), which would otherwise erase the flag.
        val firstOpened = !isFirstOpen()
        preferences.edit().clear().apply()
        if (firstOpened) markFirstOpen()
        // The positional copy blanks name, phone, access key and FCM token and resets both flags,
        // storing an explicit logged-out User.
        saveUser(getUser().copy("", "", false, "", "", false))
    }

    fun markFirstOpen() {
        preferences.edit().putBoolean("FIRST_OPEN", true).apply()
    }
}
