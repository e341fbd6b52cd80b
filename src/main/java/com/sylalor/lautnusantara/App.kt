package com.sylalor.lautnusantara

import android.app.Application
import android.os.StrictMode
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Loaded when the Application object is constructed, before onCreate, so native code is available
 * to every later component.
 */
class App : Application() {

    init {
        System.loadLibrary("native-lib")
    }

    override fun onCreate() {
        super.onCreate()

        StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                        .build())

        startKoin {
            androidContext(this@App)
            modules(appModule)
        }

        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.default_notification_channel_id))
    }
}
