package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.m.d_2;
import com.google.firebase.m.f_2;
import com.google.firebase.p.c_2;
import com.google.firebase.p.h_2;
import com.google.firebase.p.i_2;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The heartbeat and user-agent components, built by their registered factories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeartBeatUserAgentTest {

    /** A container holding the application Context and the given components. */
    private static ComponentRuntime container(Component<?>... components) {
        Component<?>[] all = Arrays.copyOf(components, components.length + 1);
        all[components.length] = Component.of(RuntimeEnvironment.getApplication(), Context.class);
        return new ComponentRuntime(Runnable::run, Collections.emptyList(), all);
    }

    @Test
    public void heartBeatIsDueForAFreshTagAndNotForAJustSentOne() {
        f_2 heartBeat = container(d_2.a()).get(f_2.class);

        assertEquals(f_2.a_2.COMBINED, heartBeat.a("fire-fcm"));
        assertEquals(f_2.a_2.NONE, heartBeat.a("fire-fcm"));
        // The global heartbeat went with the first one; a new tag still sends its own.
        assertEquals(f_2.a_2.SDK, heartBeat.a("fire-iid"));
    }

    @Test
    public void userAgentListsTheRegisteredLibraries() {
        i_2 userAgent = container(c_2.b(), h_2.a("fire-core", "19.3.0"),
                h_2.a("fire-app", Context::getPackageName)).get(i_2.class);

        String ua = userAgent.a();
        String core = "fire-core/19.3.0";
        String app = "fire-app/com.sylalor.lautnusantara";
        assertTrue(ua, ua.equals(core + " " + app) || ua.equals(app + " " + core));
    }
}
