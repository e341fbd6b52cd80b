/*
 * Drives FCMService with messages built the way Firebase delivers them. A message with both a
 * title and a body posts one notification on the default channel. Tapping that notification opens
 * SplashActivity through an immutable activity PendingIntent. A message missing either part posts
 * nothing. A refreshed token reaches the backend only once a user has been saved in
 * SessionStorage. Koin is stopped after every test.
 */
package com.sylalor.lautnusantara.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.koin.core.context.GlobalContextKt.stopKoin;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.sylalor.lautnusantara.R;
import com.sylalor.lautnusantara.backend.BackendServer;
import com.sylalor.lautnusantara.util.SessionStorage;
import com.sylalor.lautnusantara.util.User;
import com.sylalor.lautnusantara.v2.ui.splash.SplashActivity;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

/** Push messages and token refreshes as Firebase hands them to FCMService. */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {
    private Application app;
    private FCMService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setupService builds the service and runs its onCreate, as the system would before
        // delivering messages.
        service = Robolectric.setupService(FCMService.class);
    }

    @After
    public void tearDown() {
        stopKoin();
    }

    /** A message with a notification payload, as FCM delivers it; a null part is left out. */
    private static RemoteMessage message(String title, String body) {
        Bundle data = new Bundle();
        // RemoteMessage reads its notification part from these gcm.n. keys. A part passed as null
        // is left out of the bundle, so the service sees it as missing.
        data.putString("gcm.n.e", "1");
        if (title != null) data.putString("gcm.n.title", title);
        if (body != null) data.putString("gcm.n.body", body);
        return new RemoteMessage(data);
    }

    private List<Notification> shown() {
        // The shadow NotificationManager records every notification posted, so the list holds
        // everything the service showed in this test.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensTheApp() {
        service.onMessageReceived(message("Peringatan cuaca", "Gelombang tinggi di Laut Jawa"));

        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Peringatan cuaca", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Gelombang tinggi di Laut Jawa", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        // The shadow exposes the PendingIntent's kind, its immutability and the Intent it wraps.
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivity());
        assertTrue(tap.isImmutable());
        Intent opens = tap.getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutTitleOrBodyShowsNothing() {
        // Each message lacks one part, and together they show that both a title and a body are
        // needed for a notification.
        service.onMessageReceived(message("Peringatan cuaca", null));
        service.onMessageReceived(message(null, "Gelombang tinggi"));
        assertEquals(0, shown().size());
    }

    @Test
    public void aNewTokenReachesTheBackendOnlyForALoggedInUser() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("lautnusantara.base_url", server.getBaseUrl());
        try {
            // No user is saved yet, so this token must never appear on the server.
            service.onNewToken("token-before-login");
            new SessionStorage(app).saveUser(new User("Budi", "081234567890", true, "access-key", "", true));
            service.onNewToken("token-after-login");
            // The upload finishes asynchronously. The loop waits up to 400 rounds of 25 ms, about
            // ten seconds, and idles the main looper each round.
            for (int i = 0; i < 400 && !server.fcmTokens().contains("token-after-login"); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A one-element list shows that the first token was never sent and the second was sent
            // exactly once.
            assertEquals(Collections.singletonList("token-after-login"), server.fcmTokens());
        } finally {
            // The server is stopped and the base URL cleared in finally, so later tests do not
            // inherit them even when this one fails.
            server.stop();
            System.clearProperty("lautnusantara.base_url");
        }
    }
}
