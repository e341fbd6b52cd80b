/*
 * Runs CommonRepository and MasterRepository against a local BackendServer. Their dependencies
 * come from a Koin module built by hand, holding the database and the Common, Master and Map
 * services, which are made the way AppModules makes them. Each test gets a new server, database
 * and Koin context. Repository calls return LiveData of ProgressDto, which moves from PROGRESS to
 * a final state. result() idles the main looper until that state arrives. Master sync is checked
 * by polling the master table directly.
 */
package com.sylalor.lautnusantara.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import com.sylalor.lautnusantara.backend.BackendServer;
import com.sylalor.lautnusantara.dto.LoginResDto;
import com.sylalor.lautnusantara.dto.ProgressDto;
import com.sylalor.lautnusantara.dto.State;
import com.sylalor.lautnusantara.module.AppDatabase;
import com.sylalor.lautnusantara.service.CommonService;
import com.sylalor.lautnusantara.service.MapService;
import com.sylalor.lautnusantara.service.MasterService;
import com.sylalor.lautnusantara.util.Common;
import com.sylalor.lautnusantara.util.SessionStorage;
import com.sylalor.lautnusantara.worker.WorkerTags;
import java.util.concurrent.Executors;
import okhttp3.OkHttpClient;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The repositories against the backend stand-in, with the services built as AppModules builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepositoriesTest {
    private BackendServer server;
    private AppDatabase db;
    private CommonRepository repository;

    @Before
    public void start() {
        server = BackendServer.start(0);
        System.setProperty("lautnusantara.base_url", server.getBaseUrl());
        System.loadLibrary("native-lib");
        Context context = RuntimeEnvironment.getApplication();
        OkHttpClient client = Common.Companion.createHttpClient(new SessionStorage(context), context);
        db = AppDatabase.Companion.instance(context);
        Module module = new Module(false, false);
        single(module, AppDatabase.class, db);
        single(module, CommonService.class, CommonService.Companion.create(client));
        single(module, MasterService.class, MasterService.Companion.create(client));
        single(module, MapService.class, MapService.Companion.create(client));
        GlobalContextKt.stopKoin(); // App has started its own
        GlobalContextKt.startKoin(app -> {
            app.modules(module);
            return Unit.INSTANCE;
        });
        // Created only after startKoin, so the definitions above are in place for it.
        repository = new CommonRepository();
    }

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
        db.close();
        server.stop();
        System.clearProperty("lautnusantara.base_url");
        // Clears the api_key property that the session test sets, so the revoked key cannot affect
        // the next test.
        System.clearProperty("lautnusantara.api_key");
    }

    private static <T> void single(Module module, Class<T> type, T instance) {
        // Binds the Kotlin class of type to the given instance. Kind.Single makes every lookup
        // return that same object.
        BeanDefinition<T> definition = new BeanDefinition<>(null, null, JvmClassMappingKt.getKotlinClass(type));
        definition.setDefinition((scope, parameters) -> instance);
        definition.setKind(Kind.Single);
        module.declareDefinition(definition, new Options(false, false));
    }

    /** Runs the main looper until the request has left PROGRESS. */
    private static <T> ProgressDto<T> result(LiveData<ProgressDto<T>> live) throws InterruptedException {
        // Up to 500 rounds of about 10 ms. A value still null or in PROGRESS after that fails the
        // test with "no answer".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ProgressDto<T> value = live.getValue();
            if (value != null && value.getState() != State.PROGRESS) return value;
            Thread.sleep(10);
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void loginGivesTheAccessKeyOrTheServersReason() throws Exception {
        ProgressDto<LoginResDto> ok = result(repository.login("Budi", "081234567003", "-6.1", "106.8"));
        assertEquals(State.SUCCESS, ok.getState());
        assertTrue(ok.getData().getAccessKey().length() > 0);

        // The same phone number under another name ends FAILED, carrying the server's message.
        ProgressDto<LoginResDto> refused = result(repository.login("Ani", "081234567003", "", ""));
        assertEquals(State.FAILED, refused.getState());
        assertEquals("Nomor telepon sudah terdaftar atas nama lain", refused.getMessage());
    }

    @Test
    public void aRefusedKeyIsAnExpiredSession() throws Exception {
        ProgressDto<Boolean> valid = result(repository.checkSession());
        assertEquals(State.SUCCESS, valid.getState());
        assertEquals(Boolean.TRUE, valid.getData());

        // The server answers 403 to a key it does not know; the repository turns that into
        // SESSION_EXPIRED, for log-in as well.
        System.setProperty("lautnusantara.api_key", "revoked-key");
        assertEquals(State.SESSION_EXPIRED, result(repository.checkSession()).getState());
        assertEquals(State.SESSION_EXPIRED, result(repository.login("Budi", "081234567003", "", "")).getState());
    }

    /** count and smallest id of the masters of one type, read off the main thread as Room asks. */
    private long[] masters(int type) throws Exception {
        // A new single-thread executor keeps the Room query off the main thread, and get() blocks
        // until the row is read. MIN(id) over no rows is NULL, which getLong reads as 0.
        return Executors.newSingleThreadExecutor().submit(() -> {
            try (android.database.Cursor c = db.query("SELECT COUNT(*), MIN(id) FROM master WHERE type=" + type, null)) {
                c.moveToFirst();
                return new long[] {c.getLong(0), c.getLong(1)};
            }
        }).get();
    }

    private long[] awaitMasters(int type, long count, long minIdAbove) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            long[] m = masters(type);
            // Matches only when the count is right and the smallest id is above minIdAbove.
            // Passing 0 accepts the first load.
            if (m[0] == count && m[1] > minIdAbove) return m;
            Thread.sleep(10);
        }
        // The failure message shows the last count and smallest id seen.
        throw new AssertionError("masters of type " + type + ": " + java.util.Arrays.toString(masters(type)));
    }

    @Test
    public void masterSyncFollowsThePagesAndReplacesTheOldRows() throws Exception {
        MasterRepository masters = new MasterRepository();
        String tag = WorkerTags.Companion.getPerairanWorkerTag();
        // toIndex maps the worker tag to the type number stored in the master rows.
        int type = com.sylalor.lautnusantara.constant.SourceCodes.Companion.toIndex(tag);
        // 15 fishing grounds in pages of 10: page 2 comes from page 1's next.
        masters.syncMasterData(tag, 1);
        long[] first = awaitMasters(type, 15, 0);
        // A new sync clears the type on its first page, so the same 15 come back as new rows.
        masters.syncMasterData(tag, 1);
        // If the first load got ids 1 to 15, first[1] is 1. Requiring a smallest id above 1 + 14 =
        // 15 shows that every old row was deleted and 15 new rows were inserted.
        awaitMasters(type, 15, first[1] + 14);
    }
}
