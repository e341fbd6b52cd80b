/*
 * Drives BBMActivity and ChangeUnitActivity under Robolectric, with an access key stored before
 * each test and Koin stopped after it so the next test's App can start it again. The helpers type
 * the inputs, press Hitung and read labels; pick opens a unit sheet and taps one row. The
 * change-unit screen saves the choices, and a newly created BBM screen reads them, so each test
 * builds a fresh BBM activity after changing units.
 */
package com.sylalor.lautnusantara.bbmchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sylalor.lautnusantara.R;
import com.sylalor.lautnusantara.util.SessionStorage;
import com.sylalor.lautnusantara.v2.ui.bbm.BBMActivity;
import com.sylalor.lautnusantara.v2.ui.unit.ChangeUnitActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fuel (BBM) calculation in the units chosen on the change-unit screen. */
@RunWith(RobolectricTestRunner.class)
public class BbmUnitTest {

    /**
     * A new SessionStorage on each call; the restart test relies on saved values being visible
     * through a fresh instance.
     */
    private SessionStorage session() {
        return new SessionStorage(RuntimeEnvironment.getApplication());
    }

    @Before
    public void logIn() {
        // Stored before any activity of the test is created, so the screens open as a logged-in
        // session.
        session().setAccessKey("test-key");
    }

    @After
    public void stopKoin() {
        GlobalContextKt.stopKoin();
    }

    /** Types speed and distance, presses Hitung and returns the fuel estimate shown. */
    private static String calculate(BBMActivity activity, String speed, String distance) {
        ((EditText) activity.findViewById(R.id.iSpeed)).setText(speed);
        ((EditText) activity.findViewById(R.id.iMileage)).setText(distance);
        // The estimate is read right after the click, without idling, so the click itself must
        // update the label.
        activity.findViewById(R.id.vBtnHitung).performClick();
        return text(activity, R.id.estimateBbmConsume);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a picker of the change-unit screen and taps the option at the given position. */
    private static void pick(ChangeUnitActivity activity, int label, int position) {
        activity.findViewById(label).performClick();
        // Idling lets the sheet show; getLatestDialog returns the most recent dialog, which is the
        // sheet this pick just opened.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(R.id.vOption);
        // The list in the sheet is never laid out by a window here, so it is measured and laid out
        // by hand; without that no view holder exists and the lookup returns null.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling again lets the tap apply the choice and update the label before the next pick or
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fuelForTwoDistancesInLitresThenInGallonsAfterChangingUnits() {
        // Default config: first brand (EVINRUDE) and machine (1.4 l/h), LITER, KM, KNOT. 30 km is
        // 16.20 NM: 2 h 1 min at 8 knots. The estimate is the time at 10 knots times l/h:
        // 30 km -> 1.62 h -> 2.27 l, 50 km -> 2.70 h -> 3.78 l.
        BBMActivity bbm = Robolectric.setupActivity(BBMActivity.class);
        assertEquals("EVINRUDE", text(bbm, R.id.vLblBrand));
        // 30 km / 1.852 = 16.20 NM; at 10 knots that takes 1.62 h, and 1.62 h times 1.4 l/h gives
        // 2.27.
        assertEquals("2.27 LITER", calculate(bbm, "8", "30"));
        assertEquals(View.VISIBLE, bbm.findViewById(R.id.viewBottom).getVisibility());
        assertEquals("1.40 LITER / Jam", text(bbm, R.id.bbmConsume));
        // 16.20 NM / 8 knots = 2.025 h, which is 2 h, 1 min and about 29 s.
        assertEquals("2 Jam 1 Menit 29 Detik", text(bbm, R.id.estimateTravelTime));
        assertEquals("3.78 LITER", calculate(bbm, "10", "50"));

        ChangeUnitActivity units = Robolectric.setupActivity(ChangeUnitActivity.class);
        pick(units, R.id.vLblBBM, 1); // LITER, GALON
        assertEquals("GALON", text(units, R.id.vLblBBM));

        BBMActivity again = Robolectric.setupActivity(BBMActivity.class);
        assertEquals("0.60 GALON", calculate(again, "8", "30")); // 2.27 / 3.78541
        // 3.78 / 3.78541 = 0.999, shown as 1.00.
        assertEquals("1.00 GALON", calculate(again, "10", "50"));
        // 1.4 l/h / 3.78541 = 0.37 gallons per hour.
        assertEquals("0.37 GALON / Jam", text(again, R.id.bbmConsume));
    }

    @Test
    public void emptyDistanceShowsItsMessageAndNoResult() {
        BBMActivity bbm = Robolectric.setupActivity(BBMActivity.class);
        // With no distance, the toast shows and the result panel stays GONE, so nothing was
        // computed.
        calculate(bbm, "10", "");
        assertEquals("Mohon masukkan jarak tempuh terlebih dahulu", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bbm.findViewById(R.id.viewBottom).getVisibility());
    }

    @Test
    public void chosenUnitsAndMachineSurviveARestartThroughConfig() {
        ChangeUnitActivity units = Robolectric.setupActivity(ChangeUnitActivity.class);
        pick(units, R.id.vLblMileage, 3); // NM, M, KM, MIL
        pick(units, R.id.vLblSpeed, 2);   // KNOT, KMH, MPH
        pick(units, R.id.vLblMerk, 2);    // SUZUKI
        pick(units, R.id.vLblMachine, 1); // 4 Stroke - 4.0 HP, 1.5 l/h
        units.finish();

        // A new storage reads what was saved, and new screens start from it.
        com.sylalor.lautnusantara.util.Config config = session().getConfig();
        assertEquals("MIL", config.getDistance());
        assertEquals("MPH", config.getSpeed());
        assertEquals(2, config.getBrandPos());
        assertEquals(1, config.getMachinePos());

        ChangeUnitActivity reopened = Robolectric.setupActivity(ChangeUnitActivity.class);
        assertEquals("MIL", text(reopened, R.id.vLblMileage));
        assertEquals("MPH", text(reopened, R.id.vLblSpeed));
        assertEquals("SUZUKI", text(reopened, R.id.vLblMerk));
        assertEquals("4 Stroke - 4.0 HP", text(reopened, R.id.vLblMachine));

        BBMActivity bbm = Robolectric.setupActivity(BBMActivity.class);
        assertEquals("SUZUKI", text(bbm, R.id.vLblBrand));
        // 18.52 km typed = 10 NM = 11.51 mi; 10 knots = 11.51 mph: 1 h at 1.5 l/h.
        assertEquals("1.50 LITER", calculate(bbm, "10", "18.52"));
        assertEquals("11.51 MIL", text(bbm, R.id.vMileage));
        assertEquals("11.51 MPH", text(bbm, R.id.vSpeed));
        assertTrue(text(bbm, R.id.fuelType).startsWith("OCTANE_91"));
    }
}
