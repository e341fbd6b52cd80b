package com.sylalor.lautnusantara.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.koin.core.context.GlobalContextKt.stopKoin;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonObject;
import com.sylalor.lautnusantara.backend.BackendServer;
import com.sylalor.lautnusantara.dao.AppDao;
import com.sylalor.lautnusantara.entity.PendingLocation;
import com.sylalor.lautnusantara.module.AppDatabase;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LocationWorker as LocationWorker.enqueue queues it, each run started the way WorkManager's test
 * driver would (work-testing is not served): synchronous executors, period marked as over.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationWorkerTest {
    private Application app;
    private int port;
    private BackendServer server;
    private AppDao pending;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stand-in's port; nothing listens on it until a test starts the stand-in.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        System.setProperty("lautnusantara.base_url", "http://127.0.0.1:" + port + "/");
        Executor now = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(now), true));
        pending = GlobalContext.get().getKoin().<AppDatabase>get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(AppDatabase.class), null, null).getAppDao();
        LocationWorker.Companion.enqueue(app);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("lautnusantara.base_url");
        stopKoin();
    }

    /** The device's last known fix, or none when location is null. */
    private void lastKnownLocation(Location location) {
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** One run of the queued periodic work, as when its period is over. */
    private void run() throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        String id = workManager.getWorkInfosForUniqueWork(WorkerTags.Companion.getLocationWorkerTag())
                .get().get(0).getId().toString();
        workManager.getWorkDatabase().workSpecDao().setPeriodStartTime(id, 0);
        workManager.startWork(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Room refuses queries on the main thread, where the test runs. */
    private static final ExecutorService DB = Executors.newSingleThreadExecutor();

    private int pendingCount() {
        return background(() -> pending.getPendingLocations().size());
    }

    private static <T> T background(Callable<T> query) {
        try {
            return DB.submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    @Test
    public void keepsTheLocationWhileTheBackendIsDownOrRefusesItAndSendsItOnTheNextRun() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lastKnownLocation(fix(-6.1, 106.8));
        run();
        waitFor("the location kept pending", () -> pendingCount() == 1);
        // The run's send to the stopped backend may still be under way: let it fail first, so that
        // it is not made while the refusing stand-in's key is set below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        lastKnownLocation(null);
        // A stand-in with another key answers the app 403.
        System.setProperty("lautnusantara.api_key", "another-key");
        server = BackendServer.start(port);
        System.clearProperty("lautnusantara.api_key");
        run();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a refused location stays pending", 1, pendingCount());
        server.stop();

        server = BackendServer.start(port);
        run();
        waitFor("the upload", () -> server.getLocations().size() == 1 && pendingCount() == 0);
        JsonObject sent = server.getLocations().get(0);
        assertEquals(-6.1, sent.get("lat").getAsDouble(), 1e-9);
        assertEquals(106.8, sent.get("lon").getAsDouble(), 1e-9);
    }

    @Test
    public void withoutLocationPermissionARunStoresAndSendsNothing() throws Exception {
        server = BackendServer.start(port);
        background(() -> {
            pending.insertPendingLocation(new PendingLocation(-7.2, 112.7));
            return null;
        });
        lastKnownLocation(fix(-6.1, 106.8));
        run();
        // Time enough for an upload, had the run started one.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pendingCount());
        assertEquals(0, server.getLocations().size());
    }
}
