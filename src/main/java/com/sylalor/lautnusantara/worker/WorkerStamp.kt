package com.sylalor.lautnusantara.worker

import android.content.Context
import android.content.SharedPreferences

class WorkerStamp(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("WORKER_STAMP", Context.MODE_PRIVATE)

    /**
     * apply() writes to disk in the background; reads right afterwards already see the new value.
     */
    fun saveStamp(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }
}
