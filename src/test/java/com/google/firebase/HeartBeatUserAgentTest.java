package com.google.firebase;

import static org.junit.Assert.assertEquals;

import com.google.firebase.m.f_2;
import com.google.firebase.p.i_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.RobolectricTestRunner;

/** The heartbeat and user-agent components, as the running App's FirebaseApp finds them. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatUserAgentTest {

    /** App.onCreate starts Koin for each test's application. */
    @After
    public void stopKoin() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void heartBeatIsDueForAFreshTagAndNotForAJustSentOne() {
        f_2 heartBeat = FirebaseApp.getInstance().get(f_2.class);

        assertEquals(f_2.a_2.COMBINED, heartBeat.a("fire-fcm"));
        assertEquals(f_2.a_2.NONE, heartBeat.a("fire-fcm"));
        // The global heartbeat went with the first one; a new tag still sends its own.
        assertEquals(f_2.a_2.SDK, heartBeat.a("fire-iid"));
    }

    @Test
    public void userAgentIsEmptyWithNoLibraryVersionRegistered() {
        assertEquals("", FirebaseApp.getInstance().get(i_2.class).a());
    }
}
