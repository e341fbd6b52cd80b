/*
 * Robolectric tests of the main screen against one BackendServer shared by the whole class. Its
 * address goes into a system property before any activity is built, and each test gets its Koin
 * context stopped afterwards. launchLoggedIn logs in at the backend (or uses a token the backend
 * refuses), saves the session and builds MainActivity. The tests then check the dashboard data,
 * where each menu entry and help button leads, the SOS dial, back handling across tabs, and logout
 * with an accepted or a refused token. waitFor mixes real sleeps with looper idling because
 * network replies arrive on other threads.
 */
package com.sylalor.lautnusantara.v2.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.rd.PageIndicatorView;
import com.sylalor.lautnusantara.R;
import com.sylalor.lautnusantara.activity.SettingActivity;
import com.sylalor.lautnusantara.backend.BackendServer;
import com.sylalor.lautnusantara.util.SessionStorage;
import com.sylalor.lautnusantara.util.User;
import com.sylalor.lautnusantara.v2.ui.bbm.BBMActivity;
import com.sylalor.lautnusantara.v2.ui.boarding.BoardingActivity;
import com.sylalor.lautnusantara.v2.ui.chat.ChatActivity;
import com.sylalor.lautnusantara.v2.ui.faq.FAQActivity;
import com.sylalor.lautnusantara.v2.ui.hubungikami.HubungiKamiActivity;
import com.sylalor.lautnusantara.v2.ui.main.page.map.MapActivity;
import com.sylalor.lautnusantara.v2.ui.report.FishingActivity;
import com.sylalor.lautnusantara.v2.ui.report.ReportCatchActivity;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen against the backend stand-in: dashboard, menu, SOS, tabs, help centre, account. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Port 0 takes any free port; getBaseUrl carries the port actually chosen.
        server = BackendServer.start(0);
        // Set before any test builds an activity, so the app under test can reach this server.
        System.setProperty("lautnusantara.base_url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        // Cleared so later test classes do not inherit this server's address.
        System.clearProperty("lautnusantara.base_url");
    }

    /** App.onCreate starts Koin for each test's application. */
    @After
    public void stopKoin() {
        // Koin refuses to start while a context is already running, so without this the next
        // test's application would fail to start.
        GlobalContextKt.stopKoin();
    }

    /** Logs a user in at the stand-in and stores the session as boarding would; returns the activity. */
    private MainActivity launchLoggedIn(boolean validToken) throws Exception {
        String token = validToken ? login("Budi", "081234567890") : "expired-token";
        new SessionStorage(RuntimeEnvironment.getApplication())
                .saveUser(new User("Budi", "081234567890", true, token, "", true));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that creation posted to the main looper.
        idle();
        return activity;
    }

    /**
     * Posts the name and phone as JSON to the login endpoint and returns the token field of the
     * reply; it throws if the reply has no token.
     */
    private static String login(String name, String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "api/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Uses the lautnusantara.api_key property when it is set, so a key another test in the
        // same JVM set is sent here too.
        c.setRequestProperty("Authorization", System.getProperty("lautnusantara.api_key", "stand-in-api-key"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"name\":\"" + name + "\",\"phone\":\"" + phone + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return reply.get("token").getAsString();
    }

    /**
     * Runs main-looper tasks that fall due within the next 100 ms of looper time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Polls up to 200 times, each with a 25 ms real sleep and an idle, so about 5 s of real time
     * and 20 s of looper time. It then asserts the condition with a message naming what was
     * awaited.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    @Test
    public void dashboardShowsMenuBannersAndOnlineCountFromTheBackend() throws Exception {
        MainActivity activity = launchLoggedIn(true);
        ViewPager banners = activity.findViewById(R.id.vP_banner);
        TextView online = activity.findViewById(R.id.vPenggunaOnline);
        // The adapter is set and the pager shown only once the banner request has answered.
        waitFor("banners", () -> banners.getAdapter() != null && banners.getVisibility() == View.VISIBLE);
        // The online count comes from the backend and is expected to be exactly one after this
        // login.
        waitFor("online count", () -> online.getText().toString().equals("1 Pengguna Online"));

        assertEquals("Hallo, Budi", ((TextView) activity.findViewById(R.id.vName)).getText().toString());
        assertEquals(3, banners.getAdapter().getCount());
        // The banner spinner is hidden once the banners have loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarbanner).getVisibility());
        // The page indicator counts one dot per banner, 3 here.
        assertEquals(3, ((PageIndicatorView) activity.findViewById(R.id.pageIndicator)).getCount());
        ImageView firstBanner = banners.getChildAt(0).findViewById(R.id.img_banner);
        // Banner images load in the background, so the drawable is polled for.
        waitFor("banner image", () -> firstBanner.getDrawable() != null);

        RecyclerView menu = activity.findViewById(R.id.rvIcon);
        // Twelve entries in all; position 11 is the last and is checked by its title.
        assertEquals(12, menu.getAdapter().getItemCount());
        View hitungBbm = menu.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("Hitung BBM", ((TextView) hitungBbm.findViewById(R.id.menu_title)).getText().toString());

        // The first banner has no link: a tap does nothing; the second opens its link.
        banners.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        banners.getChildAt(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link is the banner's own file URL on the backend.
        assertTrue(view.getDataString().endsWith("files/banner-2.png"));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        MainActivity activity = launchLoggedIn(true);
        RecyclerView menu = activity.findViewById(R.id.rvIcon);
        // Entries 0 to 8 all open MapActivity with an index extra: position 0 gives 1, position 1
        // gives 0, position 2 gives 2, and positions 3 to 8 give 3. topBar pairs each with its
        // header drawable.
        int[] mapIndex = {1, 0, 2, 3, 3, 3, 3, 3, 3};
        int[] topBar = {R.drawable.ic_topbar_icon___ln_laut, R.drawable.ic_topbar_icon___ln_pesisir,
                R.drawable.ic_topbar_icon___ln_khusus, R.drawable.ic_topbar_icon___ln_lemuru,
                R.drawable.ic_topbar_icon___ln_tuna, R.drawable.ic_topbar_icon___ln_cakalang,
                R.drawable.ic_headbar_yellowfin, R.drawable.ic_headbar_bluefin, R.drawable.ic_headbar_albacore};
        // Positions 9, 10 and 11 open these screens in order, as others[i - 9] picks.
        Class<?>[] others = {FishingActivity.class, ReportCatchActivity.class, BBMActivity.class};
        for (int i = 0; i < 12; i++) {
            View item = menu.findViewHolderForAdapterPosition(i).itemView;
            String title = ((TextView) item.findViewById(R.id.menu_title)).getText().toString();
            item.performClick();
            // Taking the intent removes it, so each loop step sees only what its own tap started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The entry's title serves as the failure message, so a failure names the entry.
            assertNotNull(title, started);
            if (i < 9) {
                assertEquals(title, MapActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(title, mapIndex[i], started.getIntExtra("index", -1));
                // The title extra must equal the text shown on the menu item.
                assertEquals(title, started.getStringExtra("title"));
                assertEquals(title, topBar[i], started.getIntExtra("img", 0));
            } else {
                assertEquals(title, others[i - 9].getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void sosOpensTheDialerWithTheHelpNumber() throws Exception {
        MainActivity activity = launchLoggedIn(true);
        activity.findViewById(R.id.vBtnSos).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The SOS button dials this exact number instead of calling it.
        assertEquals("tel:080000000000", dial.getDataString());
    }

    @Test
    public void backReturnsToTheFirstTabBeforeLeaving() throws Exception {
        MainActivity activity = launchLoggedIn(true);
        ViewPager pages = activity.findViewById(R.id.vViewPager);
        ((TabLayout) activity.findViewById(R.id.vTab)).getTabAt(2).select();
        idle();
        assertEquals(2, pages.getCurrentItem());
        // The first back returns to tab 0 and keeps the activity open; only a back from tab 0
        // finishes it.
        activity.onBackPressed();
        idle();
        assertEquals(0, pages.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpCentreButtonsOpenTheirScreens() throws Exception {
        MainActivity activity = launchLoggedIn(true);
        ((TabLayout) activity.findViewById(R.id.vTab)).getTabAt(1).select();
        idle();
        int[] buttons = {R.id.btnFaq, R.id.btnHubungiKami, R.id.btnLiveChat, R.id.btnPengaturan};
        Class<?>[] screens = {FAQActivity.class, HubungiKamiActivity.class, ChatActivity.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void accountShowsTheUserAndLogsOutAtTheBackend() throws Exception {
        MainActivity activity = launchLoggedIn(true);
        ((TabLayout) activity.findViewById(R.id.vTab)).getTabAt(3).select();
        idle();
        assertEquals("Budi", ((TextView) activity.findViewById(R.id.akun_nama)).getText().toString());
        assertEquals("081234567890", ((TextView) activity.findViewById(R.id.akun_nomor)).getText().toString());

        activity.findViewById(R.id.logout).performClick();
        // Logout calls the backend first, so the test waits until the activity finishes before
        // checking where it went.
        waitFor("logout", activity::isFinishing);
        assertEquals(BoardingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The session is cleared only after the backend has accepted the logout.
        assertFalse(new SessionStorage(activity).isLoggedIn());
    }

    @Test
    public void aLogoutTheBackendRefusesKeepsTheUserLoggedIn() throws Exception {
        // The stored token is one the backend refuses, so logout must fail.
        MainActivity activity = launchLoggedIn(false);
        ((TabLayout) activity.findViewById(R.id.vTab)).getTabAt(3).select();
        idle();
        activity.findViewById(R.id.logout).performClick();
        // A fixed wait of about 1 s real and 4 s looper time, since the test checks that nothing
        // happens and there is no condition to poll.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            idle();
        }
        assertFalse(activity.isFinishing());
        assertTrue(new SessionStorage(activity).isLoggedIn());
    }
}
