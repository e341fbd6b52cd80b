/*
 * Base for the DAO tests. It opens AppDatabase before each test and closes it after. It provides
 * helpers that run Room work on one background thread with a ten-second limit, count rows with raw
 * SQL, and wait for LiveData values by idling the Robolectric main looper.
 */
package com.sylalor.lautnusantara.dao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.sylalor.lautnusantara.module.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Opens AppDatabase as the app does; Room refuses the main thread, so DAO calls go through io(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public abstract class DbTestBase {
    protected AppDatabase db;
    /**
     * A single thread runs work in submission order, so a test's writes finish before the reads it
     * submits afterwards.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @Before
    public void openDatabase() {
        db = AppDatabase.Companion.instance(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() {
        db.close();
        io.shutdownNow();
    }

    protected <T> T io(Callable<T> work) throws Exception {
        return io.submit(work).get(10, TimeUnit.SECONDS);
    }

    protected void io(Runnable work) throws Exception {
        io.submit(work).get(10, TimeUnit.SECONDS);
    }

    /**
     * The argument is pasted after FROM, so callers can pass a table name with a WHERE clause,
     * such as "Master WHERE type=1".
     */
    protected long count(String table) throws Exception {
        return io(() -> {
            try (android.database.Cursor c = db.query("SELECT COUNT(*) FROM " + table, null)) {
                c.moveToFirst();
                return c.getLong(0);
            }
        });
    }

    /** The first value that differs from {@code previous} (null: the first value at all). */
    protected <T> T next(LiveData<T> live, T previous) throws InterruptedException {
        AtomicReference<T> seen = new AtomicReference<>();
        // Keeps only non-null values that differ from previous. With previous null, any non-null
        // value counts.
        Observer<T> observer = value -> { if (value != null && !value.equals(previous)) seen.set(value); };
        live.observeForever(observer);
        try {
            // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
            // Room's LiveData can deliver. After a timeout the method returns null.
            for (int i = 0; i < 500 && seen.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The observer is removed in finally, so it stays attached neither after a timeout nor
            // after an interrupt.
            live.removeObserver(observer);
        }
        return seen.get();
    }

    protected <T> T value(LiveData<T> live) throws InterruptedException {
        return next(live, null);
    }
}
