/*
 * Checks the app DAO's marine tables. Masters are read and deleted by type, and pending locations
 * are read as a plain list and deleted by entity or by id. The overlay tables are pelikans,
 * violations, winds, map overlays and rate masters. Each is stored, read back and cleared on its
 * own. LiveData reads go through value(), and plain reads and every write go through io().
 */
package com.sylalor.lautnusantara.dao;

import static org.junit.Assert.assertEquals;

import com.sylalor.lautnusantara.entity.MapOverlay;
import com.sylalor.lautnusantara.entity.Master;
import com.sylalor.lautnusantara.entity.Pelikan;
import com.sylalor.lautnusantara.entity.PendingLocation;
import com.sylalor.lautnusantara.entity.RateMaster;
import com.sylalor.lautnusantara.entity.Violation;
import com.sylalor.lautnusantara.entity.Wind;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MarineDaoTest extends DbTestBase {
    /**
     * Masters differ only in point id and type. The row left after a delete can then be compared
     * with equals against a newly built copy.
     */
    private static Master master(long pointId, int type) {
        return new Master(pointId, 3, -6.1, 106.8, 6, 6, 0, 106, 48, 0, type, "2020-01-01");
    }

    @Test
    public void mastersAreReadAndDeletedByType() throws Exception {
        AppDao dao = db.getAppDao();
        // Two masters have type 1 and one has type 2. The type-1 read gives 2, and after type 1 is
        // deleted only the type-2 master remains.
        io(() -> dao.insertMasters(Arrays.asList(master(1, 1), master(2, 1), master(3, 2))));
        assertEquals(2, value(dao.getMasters(1)).size());
        io(() -> dao.deleteMastersByType(1));
        assertEquals(0, count("Master WHERE type=1"));
        List<Master> left = value(dao.getMasters(2));
        assertEquals(master(3, 2), left.get(0));
    }

    @Test
    public void pendingLocationsAreReadAsAListAndDeletedOneByOne() throws Exception {
        AppDao dao = db.getAppDao();
        io(() -> {
            dao.insertPendingLocation(new PendingLocation(-6.1, 106.8));
            dao.insertPendingLocation(new PendingLocation(-7.2, 110.4));
        });
        // getPendingLocations returns a plain list, not LiveData, so it runs through io() like the
        // writes.
        List<PendingLocation> pending = io(dao::getPendingLocations);
        assertEquals(2, pending.size());
        io(() -> dao.deletePendingLocation(pending.get(0)));
        // After the first row is deleted, the list equals a one-element list of the second row.
        // This relies on the entity's equals.
        assertEquals(Collections.singletonList(pending.get(1)), io(dao::getPendingLocations));
        io(() -> dao.deletePendingLocationById(pending.get(1).getId()));
        assertEquals(0, count("PendingLocation"));
    }

    @Test
    public void overlaysAreStoredReadAndClearedBeforeReload() throws Exception {
        AppDao dao = db.getAppDao();
        String s = "x";
        io(() -> {
            // Both pelikans share the key "p1". The second insert replaces the first, leaving one
            // row whose updated value is "new".
            dao.insertPelikans(Collections.singletonList(new Pelikan("p1", s, s, s, s, s, s, s, s, s, s, s, s, "old")));
            dao.insertPelikans(Collections.singletonList(new Pelikan("p1", s, s, s, s, s, s, s, s, s, s, s, s, "new")));
            dao.insertViolations(Collections.singletonList(
                    new Violation(4, -6.0, 106.0, "2020-01-01", "KM Jaya", "PSDKP", "IUU", "Natuna", "10 t", "VN", "A", "B")));
            dao.insertWinds(Collections.singletonList(new Wind(5, -6.0, 106.0, 1.5, 90, 12)));
            dao.insertMapOverlays(new MapOverlay(1, "Zona", -6.0, 106.0));
            dao.insertRateMaster(new RateMaster(5));
        });
        List<Pelikan> pelikans = value(dao.getPelikans());
        assertEquals(1, pelikans.size());
        assertEquals("new", pelikans.get(0).getUpdated());
        assertEquals("KM Jaya", value(dao.getViolations()).get(0).getNama_kapal());
        // A delta of 0 makes the double comparison exact.
        assertEquals(90, value(dao.getWinds()).get(0).getDirection(), 0);
        assertEquals("Zona", value(dao.getMapOverlays()).get(0).getName());
        assertEquals(1, count("RateMaster WHERE pointId=5"));

        // Each clear empties its own table alone.
        io(dao::deleteAllMapOverlays);
        assertEquals(0, count("MapOverlay"));
        // Wind still holds its row after the map overlays are cleared, so that clear touched only
        // its own table.
        assertEquals(1, count("Wind"));
        io(dao::deleteAllWinds);
        assertEquals(0, count("Wind"));
        io(dao::deleteAllPelikans);
        assertEquals(0, count("Pelikan"));
        io(dao::deleteAllViolations);
        assertEquals(0, count("Violation"));
        io(() -> dao.deleteRateMasterByPointId(5));
        assertEquals(0, count("RateMaster"));
    }
}
