/*
 * Drives the whole app under Robolectric. It starts a local backend and publishes its base URL as
 * a system property, then sets up the launcher activity. Each activity started after that is built
 * in turn until none has started for ten seconds; the first screen gets thirty. The last screen is
 * laid out at 480x800, drawn to a PNG, and its visible texts are printed. The backend is stopped
 * even when a step throws.
 */
package com.sylalor.lautnusantara;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.sylalor.lautnusantara.backend.BackendServer;
import com.sylalor.lautnusantara.v2.ui.splash.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

/**
 * The start command (see README): boots App and the launcher activity against the backend
 * stand-in, follows the screens that it opens, prints the one it reaches and saves a screenshot
 * to target/start/screen.png. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("lautnusantara.base_url", backend.getBaseUrl());
        // Runs as a release build of the device: the security check refuses other build tags.
        ShadowBuild.setTags("release-keys");
        try {
            // Granted up front so the permission checks of the first screens pass without a
            // dialog.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The window is 30 s for the first screen, and each switch resets it to 10 s from
            // then. If the splash opens the next screen after 2 s, the loop ends about 12 s in,
            // provided no further screen follows.
            long until = System.currentTimeMillis() + 30_000;
            while (System.currentTimeMillis() < until) {
                // Advancing the fake clock runs delayed main-thread work such as timers; the real
                // sleep gives background threads time to post their results.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                Thread.sleep(100);
                // getNextStartedActivity hands each started intent out once, so every start is
                // followed once; an intent with no component is ignored.
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // The intent is passed on so the new activity gets its extras. Earlier
                    // activities are neither finished nor destroyed.
                    current = Robolectric.buildActivity(type, next).setup().get();
                    until = System.currentTimeMillis() + 10_000;
                }
            }
            // Nothing lays the window out here, so the root is measured and laid out by hand at a
            // fixed 480x800 before drawing; otherwise it would have no size to draw.
            View root = current.getWindow().getDecorView().getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/start/screen.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Screen reached: " + current.getClass().getSimpleName());
            System.out.println("Texts shown: " + texts);
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * Depth-first walk: a view that is not VISIBLE drops its whole subtree, and only non-empty
     * texts are appended, each as "[text] ".
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
