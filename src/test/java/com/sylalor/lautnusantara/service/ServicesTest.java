/*
 * Builds each Retrofit service with the app's own HTTP client and default URLs. Each service runs
 * against a local BackendServer started once for the whole class. The server's address reaches the
 * app through the lautnusantara.base_url system property, and native-lib is loaded so the
 * companions can produce their URLs. Each test checks one service's requests and answers: log-in
 * and logout with tokens, paged master data, map overlays, the order of fish data, chat, and catch
 * reports with an image upload.
 */
package com.sylalor.lautnusantara.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import com.sylalor.lautnusantara.backend.BackendServer;
import com.sylalor.lautnusantara.dto.ApiWrapper;
import com.sylalor.lautnusantara.dto.CatchReport;
import com.sylalor.lautnusantara.dto.CatchReportItem;
import com.sylalor.lautnusantara.dto.ChatDto;
import com.sylalor.lautnusantara.dto.FishesDto;
import com.sylalor.lautnusantara.dto.LoginReqDto;
import com.sylalor.lautnusantara.dto.LoginResponse;
import com.sylalor.lautnusantara.dto.MapOverlayDto;
import com.sylalor.lautnusantara.dto.Pagination;
import com.sylalor.lautnusantara.dto.WindDTO;
import com.sylalor.lautnusantara.entity.Wind;
import com.sylalor.lautnusantara.payload.FishData;
import com.sylalor.lautnusantara.payload.FishDataResponse;
import com.sylalor.lautnusantara.util.Common;
import com.sylalor.lautnusantara.util.SessionStorage;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Response;

/** Each service, built as AppModules builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesTest {
    /**
     * A single server serves every test in the class. It is started before the first test and
     * stopped after the last.
     */
    private static BackendServer server;
    private Context context;
    private OkHttpClient client;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("lautnusantara.base_url", server.getBaseUrl());
        // native-lib must be loaded before any companion URL is read.
        System.loadLibrary("native-lib");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("lautnusantara.base_url");
    }

    @Before
    public void client() {
        context = RuntimeEnvironment.getApplication();
        // The client reads keys from SessionStorage. An access key stored later in a test is
        // therefore used by the requests that follow.
        client = Common.Companion.createHttpClient(new SessionStorage(context), context);
    }

    /** The default URL that a service's companion reads from native-lib. */
    static String url(Object companion, String name) throws Exception {
        // getDeclaredMethod finds the getter by name on the companion's own class. setAccessible
        // lets the call reach it even when it is not public.
        Method m = companion.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return (String) m.invoke(companion);
    }

    @Test
    public void commonServiceLogsInAndOutWithTheIssuedToken() throws Exception {
        CommonService common = CommonService.Companion.create(client);
        String login = url(CommonService.Companion, "urlLogin");
        LoginResponse ok = common.login(login, new LoginReqDto("081234567001", "Budi", "-6.1", "106.8")).execute().body();
        assertTrue(ok.getStatus());
        assertFalse(ok.getToken().isEmpty());
        // The same phone number with a different name is refused. The answer has no token and
        // carries the server's message.
        LoginResponse taken = common.login(login, new LoginReqDto("081234567001", "Ani", "", "")).execute().body();
        assertFalse(taken.getStatus());
        assertNull(taken.getToken());
        assertEquals("Nomor telepon sudah terdaftar atas nama lain", taken.getMessage());

        // Logout carries the stored access key as a Bearer token; every other call the API key.
        new SessionStorage(context).setAccessKey(ok.getToken());
        ApiWrapper<String> out = common.logout(CommonService.Companion.urlLogout()).execute().body();
        assertTrue(out.getStatus());
        assertEquals("Budi", out.getData());
        // Once logged out, the same key gets HTTP 403, so a key works for one logout only.
        assertEquals(403, common.logout(CommonService.Companion.urlLogout()).execute().code());
        assertEquals(11, common.version(url(CommonService.Companion, "urlApiVersion")).execute().body().getData().getVersionCode());
    }

    @Test
    public void masterServicePagesUntilFinishAndCountsOnlineUsers() throws Exception {
        MasterService master = MasterService.Companion.create(client);
        List<Wind> winds = new ArrayList<>();
        int page = 1;
        // Follows the server's paging. Each page names the next one, and finish ends the loop.
        // Here three pages of 10 winds give 30 winds, the loop stops at page 3, and the last wind
        // has point id 5029.
        while (true) {
            Pagination<WindDTO> p = master.getWinds(MasterService.Companion.urlWw(String.valueOf(page))).execute().body().getData();
            winds.addAll(p.mapToWind());
            if (p.getFinish()) break;
            assertEquals(page + 1, p.getNext());
            page = p.getNext();
        }
        assertEquals(3, page);
        assertEquals(30, winds.size());
        assertEquals(5029L, winds.get(29).getPointId());

        List<FishesDto> fishes = master.getFishes(MasterService.Companion.urlGetFishes()).execute().body().getData();
        assertEquals("Katsuwonus pelamis", fishes.get(0).getLatinName());

        // The online count is read before and after a new login, and one login raises it by
        // exactly one.
        int before = master.getOnLinePengguna(MasterService.Companion.urlOnlinePengguna()).execute().body().getOnlineDataCount();
        CommonService.Companion.create(client)
                .login(url(CommonService.Companion, "urlLogin"), new LoginReqDto("081234567002", "Sari", "", "")).execute();
        assertEquals(before + 1, (int) master.getOnLinePengguna(MasterService.Companion.urlOnlinePengguna()).execute().body().getOnlineDataCount());
    }

    @Test
    public void mapServiceListsOverlays() throws Exception {
        List<MapOverlayDto> overlays = MapService.Companion.create(client)
                .get(url(MapService.Companion, "urlGetData")).execute().body().getData();
        assertEquals(6, overlays.size());
        assertEquals("Rumpon 1", overlays.get(0).mapToEntity().getName());
    }

    @Test
    public void fishServiceGivesPortRowsBeforeTheirFish() throws Exception {
        FishDataResponse data = FishService.Companion.create(client)
                .getFishData(url(FishService.Companion, "urlGetData")).execute().body();
        // The activity date must equal today's date as yyyy-MM-dd, so the server and the test must
        // agree on the current day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), data.getTanggal_aktivitas());
        assertNotNull(data.getTanggal_aktivitas_sebelumnya());
        FishData port = data.getData_ikan().get(0);
        FishData fish = data.getData_ikan().get(1);
        // The port row comes first with parentId 0, and the fish row after it points to the port
        // through its id.
        assertEquals(0L, port.getParentId());
        assertEquals(port.getId_pelabuhan(), fish.getParentId());
        assertTrue(fish.getId_jenis_ikan() > 0);
        // Each type row of the fish repeats the fish's type id and names a port other than the
        // fish's own.
        for (com.sylalor.lautnusantara.payload.FishTypeData other : fish.getData_jenis_ikan()) {
            assertEquals(fish.getId_jenis_ikan(), other.getId_jenis_ikan());
            assertTrue(other.getId_pelabuhan() != port.getId_pelabuhan());
        }
    }

    @Test
    public void chatServiceKeepsMessagesOfBothSides() throws Exception {
        ChatService chat = ChatService.Companion.create(client);
        String url = url(ChatService.Companion, "urlChat");
        // post returns the new message's id. A message of one space is refused with status false.
        int id = chat.post(url, new ChatDto(null, null, "Ada badai di utara?", null)).execute().body().getData();
        assertFalse(chat.post(url, new ChatDto(null, null, " ", null)).execute().body().getStatus());
        // operatorReply adds a message from the other side. The list then holds the user's
        // message, not incoming, followed by the operator's, which is incoming.
        server.operatorReply("Ya, tetap di pelabuhan");
        List<ChatDto> all = chat.get(url).execute().body().getData();
        assertEquals(2, all.size());
        assertEquals(Integer.valueOf(id), all.get(0).getId());
        assertFalse(all.get(0).mapToChat().isIncoming());
        assertTrue(all.get(1).mapToChat().isIncoming());
    }

    @Test
    public void catchServiceStoresReportsAndTheirImage() throws Exception {
        CatchService catches = CatchService.Companion.create(client);
        String base = url(CatchService.Companion, "basePath");
        CatchReportItem item = new CatchReportItem(null, "Tongkol", 12.5, "KG", 30000, null);
        int id = catches.create(base, new CatchReport(null, "PPN Pengambengan", null, null, Collections.singletonList(item)))
                .execute().body().getData();

        // The part as MapRepository.importFile builds it.
        RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), new byte[] {1, 2, 3});
        // "image" is the form field and foto.jpg the file name. The path the server returns ends
        // with that file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", "foto.jpg", file);
        String image = catches.upload(CatchService.Companion.uploadUrl(String.valueOf(id)), part).execute().body().getData();
        assertTrue(image.endsWith("/foto.jpg"));

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // A today-to-today range finds only the report created here, with the uploaded image path
        // and the item's weight of 12.5. A start date in 2999 with no end date finds nothing.
        List<CatchReport> found = catches.get(base, today, today).execute().body().getData();
        assertEquals(1, found.size());
        assertEquals(image, found.get(0).getImage());
        assertEquals(12.5, found.get(0).getItems().get(0).getWeight(), 0);
        assertTrue(catches.get(base, "2999-01-01", null).execute().body().getData().isEmpty());

        // Updating a report id that does not exist gives HTTP 404. The test reads the raw Response
        // so it can check the status code.
        Response<ApiWrapper<Integer>> missing = catches.update(CatchService.Companion.updateUrl("999999"),
                new CatchReport(null, "X", null, null, Collections.singletonList(item))).execute();
        assertEquals(404, missing.code());
    }
}
