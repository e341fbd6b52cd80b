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
import com.sylalor.lautnusantara.util.Common;
import com.sylalor.lautnusantara.util.SessionStorage;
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

/** CommonRepository against the backend stand-in, with the services built as AppModules builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonRepositoryTest {
    private BackendServer server;
    private CommonRepository repository;

    @Before
    public void start() {
        server = BackendServer.start(0);
        System.setProperty("lautnusantara.base_url", server.getBaseUrl());
        System.loadLibrary("native-lib");
        Context context = RuntimeEnvironment.getApplication();
        Module module = new Module(false, false);
        single(module, AppDatabase.class, AppDatabase.Companion.instance(context));
        single(module, CommonService.class,
                CommonService.Companion.getInstance(Common.Companion.getInstance(new SessionStorage(context), context)));
        GlobalContextKt.startKoin(app -> {
            app.modules(module);
            return Unit.INSTANCE;
        });
        repository = new CommonRepository();
    }

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
        server.stop();
        System.clearProperty("lautnusantara.base_url");
        System.clearProperty("lautnusantara.api_key");
    }

    private static <T> void single(Module module, Class<T> type, T instance) {
        BeanDefinition<T> definition = new BeanDefinition<>(null, null, JvmClassMappingKt.getKotlinClass(type));
        definition.setDefinition((scope, parameters) -> instance);
        definition.setKind(Kind.Single);
        module.declareDefinition(definition, new Options(false, false));
    }

    /** Runs the main looper until the request has left PROGRESS. */
    private static <T> ProgressDto<T> result(LiveData<ProgressDto<T>> live) throws InterruptedException {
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
}
