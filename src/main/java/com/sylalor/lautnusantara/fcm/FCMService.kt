/*
 * Turns incoming Firebase Cloud Messaging notification payloads that carry both a title and a body
 * into system notifications that open SplashActivity. It also forwards a refreshed registration
 * token to the server through CommonRepository, but only while SessionStorage reports a logged-in
 * user. Both collaborators are resolved lazily through Koin on first use.
 */
package com.sylalor.lautnusantara.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.sync.CommonRepository
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.v2.ui.splash.SplashActivity
import org.koin.core.KoinComponent
import org.koin.core.inject

class FCMService : FirebaseMessagingService(), KoinComponent {

    val commonRepository: CommonRepository by inject()
    val userSession: SessionStorage by inject()

    /**
     * Show notification
     */
    private fun showNotification(title: String, message: String) {
        val intent = Intent(this, SplashActivity::class.java)
        // If SplashActivity is already in the task, the activities above it are closed instead of
        // a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Android 12 (API 31) and later refuse a PendingIntent that states no mutability.
        val flags = PendingIntent.FLAG_ONE_SHOT or
            // FLAG_IMMUTABLE only exists from API 23 onward, so older devices get ONE_SHOT alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, flags)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelId = getString(R.string.default_notification_channel_id)
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, channelId).setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher).setContentText(message).setAutoCancel(true)
                .setSound(defaultSoundUri).setContentIntent(pendingIntent)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, "Laut Nusantara Notification Channel", NotificationManager.IMPORTANCE_DEFAULT
            )
            // Creating a channel whose id already exists is accepted by the platform, so this can
            // run on every notification.
            notificationManager.createNotificationChannel(channel)
        }
        // The fixed id 0 means each new message replaces the previous notification rather than
        // adding another one.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            val title = it.title
            val body = it.body
            // A payload missing either its title or its body is dropped. Data-only messages never
            // reach this block.
            if (title == null || body == null) return
            showNotification(title, body)
        }
    }

    override fun onNewToken(token: String) {
        // Without a logged-in session, the new token is not sent from here.
        if (userSession.isLoggedIn()) {
            commonRepository.sendFcmToken(token)
        }
    }

}
