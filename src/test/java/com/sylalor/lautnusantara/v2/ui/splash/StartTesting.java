/*
 * Shared helpers for the splash tests: startBackend starts a BackendServer with port 0 and
 * publishes its URL in the lautnusantara.base_url system property, and stop undoes that, also
 * clears lautnusantara.api_key, and stops Koin. waitUntil polls a condition while driving the main
 * looper, and messageOf reads a dialog's message text.
 */
package com.sylalor.lautnusantara.v2.ui.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import com.sylalor.lautnusantara.backend.BackendServer;
import java.util.function.BooleanSupplier;
import org.koin.core.context.GlobalContextKt;

/** The backend stand-in (started, then stopped with Koin) and main-looper waiting for the tests run against it. */
public final class StartTesting {
    private StartTesting() {
    }

    public static BackendServer startBackend() {
        BackendServer server = BackendServer.Companion.start(0);
        System.setProperty("lautnusantara.base_url", server.getBaseUrl());
        return server;
    }

    public static void stop(BackendServer server) {
        server.stop();
        System.clearProperty("lautnusantara.base_url");
        System.clearProperty("lautnusantara.api_key");
        // A second startKoin while one context is running throws, so each test's application can
        // only start its own Koin after this.
        GlobalContextKt.stopKoin();
    }

    /** Runs the main looper until the condition holds, while background threads (AsyncTask, OkHttp) work. */
    public static void waitUntil(BooleanSupplier condition) {
        // Each pass idles the main looper before testing the condition, so callbacks posted by
        // background threads get delivered; after 20 seconds an AssertionError fails the test.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives the background threads time between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String messageOf(Dialog dialog) {
        // Reads the AlertDialog's message TextView; a dialog without one makes this throw a
        // NullPointerException.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
