/*
 * Robolectric tests that drive the catch-report form and list and the fish-price screen against a
 * backend started before each test, with a logged-in user saved first. Shared objects such as the
 * repository, the database and the sync manager are fetched from the Koin global context. Progress
 * is polled with waitFor, which runs the main looper and sleeps until a condition holds or 15
 * seconds pass. The first test covers saving a report with a photo, listing, editing and
 * date-range filtering. The second covers validation, including a save before ports load, and the
 * third covers the synced price list, its search boxes and reload.
 */
package com.sylalor.lautnusantara.v2.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.RecyclerView;
import com.sylalor.lautnusantara.R;
import com.sylalor.lautnusantara.backend.BackendServer;
import androidx.lifecycle.MutableLiveData;
import com.sylalor.lautnusantara.dto.CatchReport;
import com.sylalor.lautnusantara.dto.CatchReportItem;
import com.sylalor.lautnusantara.dto.Progress;
import com.sylalor.lautnusantara.dto.ProgressDto;
import com.sylalor.lautnusantara.dto.State;
import com.sylalor.lautnusantara.dto.SyncProgressDto;
import com.sylalor.lautnusantara.module.AppDatabase;
import com.sylalor.lautnusantara.sync.FishSyncManager;
import com.sylalor.lautnusantara.sync.MapRepository;
import com.sylalor.lautnusantara.util.SessionStorage;
import com.sylalor.lautnusantara.util.User;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import kotlin.jvm.JvmClassMappingKt;
import com.sylalor.lautnusantara.v2.ui.splash.StartTesting;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Catch reports (new report with photo, list by date range, input errors) and fish prices by port. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ReportTest {
    /**
     * Port names the screens may show; assertions only check that each shown name is one of these,
     * not that all appear.
     */
    private static final List<String> PORTS = Arrays.asList("PPS Nizam Zachman", "PPN Pelabuhanratu",
            "PPN Pengambengan", "PPS Bitung", "PPN Ambon", "PPS Belawan");
    /**
     * Set in setUp and stopped in tearDown, so each test runs against its own backend.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Runs before any activity is built, so every screen in a test starts with this backend
        // and a stored user.
        server = StartTesting.startBackend();
        new SessionStorage(RuntimeEnvironment.getApplication())
                .saveUser(new User("Budi", "081234567890", true, "key-1", "", true));
    }

    @After
    public void tearDown() {
        // Stops the backend started in setUp for this test.
        StartTesting.stop(server);
    }

    @Test
    public void reportWithTwoItemsAndPhotoIsSavedEditedAndListedForItsDateRange() throws Exception {
        // A report of last year at the backend, with one item.
        int lastYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1;
        // Koin's get takes a Kotlin class, so the Java class is converted; the two nulls are the
        // qualifier and the parameters.
        MapRepository backend = GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(MapRepository.class), null, null);
        MutableLiveData<ProgressDto<Integer>> old = backend.createReport(new CatchReport(null, "PPS Belawan", null,
                lastYear + "-06-01 08:00:00", Arrays.asList(new CatchReportItem(null, "Kembung", 3, "KG", 5000, null))));
        // The report must exist at the backend before the list screen is opened later, or the
        // date-range check would find nothing.
        waitFor(() -> old.getValue() != null && old.getValue().getState() == State.SUCCESS);

        // openNewCatch returns only after ports and fish names have loaded, with port index 1
        // already selected.
        NewCatchActivity form = openNewCatch();
        fillRow(form, 0, "Cakalang", "12", "25000");
        form.findViewById(R.id.vBtnAdd).performClick();
        // Lets the list lay out the added second row so row(form, 1) can find it.
        idle();
        // Row 1's weight unit spinner is then moved to index 1, which the list later shows as TON.
        fillRow(form, 1, "Tongkol", "2", "18000");
        ((Spinner) row(form, 1).findViewById(R.id.vWeightUnit)).setSelection(1);

        // The camera writes the photo into the file handed to it through MyFileProvider.
        form.findViewById(R.id.camera).performClick();
        // Robolectric records the activity started for a result; its intent carries the output URI
        // the form created.
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.sylalor.lautnusantara.provider", out.getAuthority());
        // A fixed byte array, written to the cache file named by the URI's last path segment,
        // where the camera would have written it.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream o = new FileOutputStream(new File(form.getCacheDir(), out.getLastPathSegment()))) {
            o.write(photo);
        }
        // The result is delivered with null data, so the form must read back the file it named
        // itself.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);

        form.findViewById(R.id.vBtnSave).performClick();
        // The form finishing is the only sign that the save succeeded.
        waitFor(form::isFinishing);

        ReportCatchActivity list = Robolectric.buildActivity(ReportCatchActivity.class).setup().get();
        // The total sums item prices, not weight times price: 25000 plus 18000 gives 43000, shown
        // as "Total: 43.000".
        RecyclerView rows = list.findViewById(R.id.vListCatch);
        // The report's row is bound again once its items are stored.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1 && total(rows).equals("Total: 43.000"));
        View report = rows.getChildAt(0);
        String port = ((TextView) report.findViewById(R.id.vPort)).getText().toString();
        // The label carries a "Pelabuhan: " prefix, which is stripped before comparing.
        assertTrue(port, PORTS.contains(port.replace("Pelabuhan: ", "")));
        // Item rows are checked only after the toggler is clicked.
        report.findViewById(R.id.vToggler).performClick();
        ViewGroup items = report.findViewById(R.id.vListItem);
        assertEquals(2, items.getChildCount());
        // Row 1 was given weight 2 and unit index 1, so it reads "Berat: 2 TON".
        assertEquals("Berat: 2 TON", ((TextView) items.getChildAt(1).findViewById(R.id.vWeight)).getText().toString());

        // The stored report points at the uploaded photo, which the stand-in serves back.
        AppDatabase db = GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(AppDatabase.class), null, null);
        String image;
        // Raw SQL through Room's open helper reads the image column of the first CatchReport row.
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT image FROM CatchReport")) {
            assertTrue(c.moveToFirst());
            image = c.getString(0);
        }
        assertNotNull(image);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // Reads until read returns zero or less, then compares the whole body with the bytes
        // written, proving the photo was uploaded and served back.
        try (InputStream in = new URL(image).openStream()) {
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) > 0; ) got.write(buf, 0, n);
        }
        assertTrue(Arrays.equals(photo, got.toByteArray()));

        // Editing hands on the backend's id of the report, so the save changes that report.
        report.findViewById(R.id.vBtnEdit).performClick();
        // The activity is built from the intent the edit button started, so it gets whatever
        // extras the list put there.
        NewCatchActivity edit = Robolectric.buildActivity(NewCatchActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Wait for the ports to load before choosing index 1, or the selection could be lost.
        waitFor(() -> ((Spinner) edit.findViewById(R.id.vPort)).getCount() > 1);
        ((Spinner) edit.findViewById(R.id.vPort)).setSelection(1);
        edit.findViewById(R.id.vBtnAdd).performClick();
        // The expected total of 7.000 below matches the single price typed here.
        fillRow(edit, 0, "Tongkol", "4", "7000");
        edit.findViewById(R.id.vBtnSave).performClick();
        waitFor(edit::isFinishing);
        // A fresh list screen is built so it loads the edited report.
        list = Robolectric.buildActivity(ReportCatchActivity.class).setup().get();
        RecyclerView edited = list.findViewById(R.id.vListCatch);
        waitFor(() -> edited.getChildCount() == 1 && total(edited).equals("Total: 7.000"));
        edited.getChildAt(0).findViewById(R.id.vToggler).performClick();

        // A range of last year leaves it out; the expanded row then lists the old report's item.
        list.findViewById(R.id.vStartDate).performClick();
        idle();
        // The picker is found by its tag in the framework fragment manager.
        DialogFragment picker = (DialogFragment) list.getFragmentManager().findFragmentByTag("Datepickerdialog");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // Depth-first search finds two pickers: the first sets the start date, the second the end
        // date.
        List<DatePicker> pickers = datePickers(dialog.getWindow().getDecorView());
        // Months are zero-based: 0 is January and 11 is December, matching the "-01-05" and
        // "-12-31" texts asserted below.
        pickers.get(0).updateDate(lastYear, 0, 5);
        pickers.get(1).updateDate(lastYear, 11, 31);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only last year's report falls in the range; its one item is 3 KG at 5000, and the total
        // of 5.000 (not 15.000) again shows price sums.
        waitFor(() -> edited.getChildCount() == 1 && total(edited).equals("Total: 5.000"));
        ViewGroup oldItems = edited.getChildAt(0).findViewById(R.id.vListItem);
        assertEquals(1, oldItems.getChildCount());
        assertEquals("Kembung", ((TextView) oldItems.getChildAt(0).findViewById(R.id.vFishName)).getText().toString());
        assertEquals(lastYear + "-01-05", ((TextView) list.findViewById(R.id.vStartDate)).getText().toString());
        assertEquals(lastYear + "-12-31", ((TextView) list.findViewById(R.id.vEndDate)).getText().toString());
    }

    @Test
    public void missingPortEmptyWeightOrEmptyPriceKeepsTheFormOpen() throws Exception {
        // After openNewCatch, index 0 of the port spinner is treated as no port chosen.
        NewCatchActivity form = openNewCatch();
        ((Spinner) form.findViewById(R.id.vPort)).setSelection(0);
        idle();
        fillRow(form, 0, "Cakalang", "5", "1000");
        form.findViewById(R.id.vBtnSave).performClick();
        idle();
        // Each failed check leaves Save enabled, so the form stays usable.
        assertEquals("Mohon pilih pelabuhan", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.vBtnSave).isEnabled());

        ((Spinner) form.findViewById(R.id.vPort)).setSelection(1);
        // An empty weight puts the error on the weight field itself rather than in a toast.
        fillRow(form, 0, "Cakalang", "", "1000");
        form.findViewById(R.id.vBtnSave).performClick();
        idle();
        assertEquals("Harus diisi dan berupa angka", ((EditText) row(form, 0).findViewById(R.id.vWeight)).getError().toString());
        assertTrue(form.findViewById(R.id.vBtnSave).isEnabled());

        // The price goes in the vSize field, so an empty price flags vSize.
        fillRow(form, 0, "Cakalang", "5", "");
        form.findViewById(R.id.vBtnSave).performClick();
        idle();
        assertEquals("Harus diisi dan berupa angka", ((EditText) row(form, 0).findViewById(R.id.vSize)).getError().toString());
        assertTrue(form.findViewById(R.id.vBtnSave).isEnabled());
        assertFalse(form.isFinishing());

        // Save tapped before the port list has loaded (the Room queries are held back till then).
        List<Runnable> queries = new ArrayList<>();
        // Disk IO tasks are queued instead of run, so Room-backed LiveData never loads;
        // main-thread posts still reach the main looper.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { queries.add(runnable); }
            @Override public void postToMainThread(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
            @Override public boolean isMainThread() { return Looper.getMainLooper().isCurrentThread(); }
        });
        try {
            // Built while the queries are held, so its port list is still empty.
            NewCatchActivity early = Robolectric.buildActivity(NewCatchActivity.class).setup().get();
            int toasts = ShadowToast.shownToastCount();
            early.findViewById(R.id.vBtnSave).performClick();
            // Exactly one toast must be shown, no more.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("Mohon pilih pelabuhan", ShadowToast.getTextOfLatestToast());
            assertTrue(early.findViewById(R.id.vBtnSave).isEnabled());
        } finally {
            // The default executor is restored in finally so later tests are unaffected, even if
            // an assertion failed.
            ArchTaskExecutor.getInstance().setDelegate(null);
            // The queued queries run on a separate thread, not the main one, and join waits for
            // them before the test ends.
            Thread io = new Thread(() -> queries.forEach(Runnable::run));
            io.start();
            io.join();
        }
    }

    @Test
    public void fishPricesSyncFromTheBackendAndShowByPort() {
        FishingActivity screen = Robolectric.buildActivity(FishingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.listFishData);
        // Waits for more than one port in the adapter and laid-out rows before reading them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.portName)).getText().toString());
        }
        assertTrue(shown.toString(), PORTS.containsAll(shown));
        // Equal counts mean no port is shown twice.
        assertEquals(list.getChildCount(), shown.size());

        // A port row opens onto its fish with their prices.
        View first = list.getChildAt(0);
        // Clicking the header expands that port's fish list.
        first.findViewById(R.id.vListHeader).performClick();
        ViewGroup fish = first.findViewById(R.id.listFishTypeData);
        assertEquals(View.VISIBLE, fish.getVisibility());
        assertTrue(fish.getChildCount() > 0);
        assertFalse(((TextView) fish.getChildAt(0).findViewById(R.id.fishTypeName)).getText().toString().isEmpty());
        assertFalse(((TextView) fish.getChildAt(0).findViewById(R.id.vPrice)).getText().toString().isEmpty());

        // Each search box suggests its own kind of name, and the port box narrows the list.
        AutoCompleteTextView portBox = screen.findViewById(R.id.vPortName);
        AutoCompleteTextView fishBox = screen.findViewById(R.id.vFishName);
        assertTrue(PORTS.contains(portBox.getAdapter().getItem(0).toString()));
        // The fish box's first suggestion must not be a port name, so each box has its own source.
        assertFalse(PORTS.contains(fishBox.getAdapter().getItem(0).toString()));
        // HashSet order is unspecified, so any shown port may be picked; the check only needs one.
        String port = shown.iterator().next();
        portBox.setText(port);
        // Typing a port narrows the list to that single port.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals(port, ((TextView) list.getChildAt(0).findViewById(R.id.portName)).getText().toString());

        // Reload, in the action bar, syncs again and tells its progress and end; each date's fish
        // rows (24 a date at the stand-in) stand under that date's ports.
        assertNotNull(screen.getSupportActionBar());
        // Each poll advances the main looper by 200 ms, so the delayed end toast gets shown.
        BooleanSupplier syncEnded = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the screen tells the end 200 ms after it
            return "Sinkronisasi data selesai".equals(ShadowToast.getTextOfLatestToast());
        };
        // The first sync must end before reload, so the next end toast belongs to the reload.
        waitFor(syncEnded); // the first sync's
        shadowOf(screen).clickMenuItem(R.id.menu_reload);
        // Runs the reload's posted statuses before the latest toast is read.
        idle();
        // Posted statuses can merge, so the first shown may already be the import's progress.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Mensinkronisasi data|Mengimport data\\.\\.\\. \\(\\d+/\\d+\\)"));
        waitFor(syncEnded);
        AppDatabase db = GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(AppDatabase.class), null, null);
        // Counts fish rows per activityId in activityId order and joins them with commas, so
        // "24,24,24" means three groups of 24.
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT group_concat(n) FROM (SELECT COUNT(*) n FROM FishData d"
                + " JOIN FishPortData p ON d.fishPortId = p.id GROUP BY p.activityId ORDER BY p.activityId)")) {
            assertTrue(c.moveToFirst());
            assertEquals("24,24,24", c.getString(0));
        }
    }

    /** The new-report form once the port list (from the fish-price sync) and the fish names have loaded. */
    private NewCatchActivity openNewCatch() {
        // Sync first, since the form's port list comes from the fish-price sync.
        FishSyncManager sync = GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(FishSyncManager.class), null, null);
        sync.syncFishData();
        // FAILED also ends the wait, so a failed sync is reported by the assert below instead of a
        // timeout.
        waitFor(() -> {
            SyncProgressDto p = sync.getSyncProgress().getValue();
            return p != null && (p.getStatus() == Progress.COMPLETED || p.getStatus() == Progress.FAILED);
        });
        assertEquals(Progress.COMPLETED, sync.getSyncProgress().getValue().getStatus());
        NewCatchActivity form = Robolectric.buildActivity(NewCatchActivity.class).setup().get();
        // More than one spinner entry means ports have loaded beyond index 0, and row 0's fish box
        // must have suggestions.
        waitFor(() -> ((Spinner) form.findViewById(R.id.vPort)).getCount() > 1
                && ((AutoCompleteTextView) row(form, 0).findViewById(R.id.vFish)).getAdapter().getCount() > 0);
        ((Spinner) form.findViewById(R.id.vPort)).setSelection(1);
        return form;
    }

    /** The total shown on the first report row. */
    private static String total(RecyclerView reports) {
        // Reads only the first child, so callers first wait for exactly one row.
        return ((TextView) reports.getChildAt(0).findViewById(R.id.vTotal)).getText().toString();
    }

    /**
     * Returns the laid-out row view at that position.
     */
    private static View row(NewCatchActivity form, int position) {
        RecyclerView list = form.findViewById(R.id.vListCatch);
        // Lays out pending rows; findViewByPosition returns null for a position that is not laid
        // out.
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void fillRow(NewCatchActivity form, int position, String fish, String weight, String price) {
        // The price is written into vSize, the field the form validates as price.
        View row = row(form, position);
        ((TextView) row.findViewById(R.id.vFish)).setText(fish);
        ((TextView) row.findViewById(R.id.vWeight)).setText(weight);
        ((TextView) row.findViewById(R.id.vSize)).setText(price);
    }

    /**
     * Walks the view tree depth-first in child order, so pickers come back in layout order.
     */
    private static List<DatePicker> datePickers(View v) {
        List<DatePicker> found = new java.util.ArrayList<>();
        if (v instanceof DatePicker) found.add((DatePicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(datePickers(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle, for at most 15 seconds with 20 ms sleeps.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // Fails with "timed out" once the deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into an AssertionError so the test fails at once.
                throw new AssertionError(e);
            }
        }
    }
}
