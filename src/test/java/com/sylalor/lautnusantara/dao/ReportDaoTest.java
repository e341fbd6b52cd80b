/*
 * Tests the catch report and fishes DAOs. Parent rows are read back with their child lists, and
 * the clears empty one table at a time.
 */
package com.sylalor.lautnusantara.dao;

import static org.junit.Assert.assertEquals;

import com.sylalor.lautnusantara.entity.CatchReport;
import com.sylalor.lautnusantara.entity.CatchReportData;
import com.sylalor.lautnusantara.entity.CatchReportItem;
import com.sylalor.lautnusantara.entity.Fishes;
import com.sylalor.lautnusantara.entity.FishesAndArea;
import com.sylalor.lautnusantara.entity.FishesArea;

import org.junit.Test;

import java.util.List;

public class ReportDaoTest extends DbTestBase {
    @Test
    public void reportsCarryTheirItemsAndClearLeavesItems() throws Exception {
        CatchReportDao dao = db.getCatchReportDao();
        long report = io(() -> dao.insertReport(new CatchReport(70L, "Muara Baru", null, "2020-01-01")));
        // This second report gets no items, and its null id, image and date show those fields
        // accept null.
        io(() -> dao.insertReport(new CatchReport(null, "Cilacap", null, null)));
        io(() -> dao.insertItems(new CatchReportItem(report, 1L, "Tuna", 2, "KG", 50000),
                new CatchReportItem(report, 2L, "Tongkol", 1, "TON", 20000)));

        List<CatchReportData> reports = value(dao.get());
        assertEquals(2, reports.size());
        // Row order is not fixed, so the report is found by the id its insert returned.
        CatchReportData first = reports.get(0).catchReport.getId() == report ? reports.get(0) : reports.get(1);
        assertEquals(Long.valueOf(70), first.catchReport.getCatchReportId());
        assertEquals(2, first.getItems().size());
        assertEquals(0, (reports.get(0) == first ? reports.get(1) : reports.get(0)).getItems().size());

        // clear empties CatchReport but both items remain, so items must be removed separately
        // with deleteAllItems.
        io(dao::clear);
        assertEquals(0, count("CatchReport"));
        assertEquals(2, count("CatchReportItem"));
        io(dao::deleteAllItems);
        assertEquals(0, count("CatchReportItem"));
    }

    @Test
    public void fishesCarryTheirAreas() throws Exception {
        FishesDao dao = db.getFishesDao();
        long tuna = io(() -> dao.insertFishes(new Fishes("Tuna", "Thunnus")));
        // Both areas are linked to the fish through the id returned by insertFishes.
        io(() -> dao.insertFishesAreas(new FishesArea(tuna, "Jawa"), new FishesArea(tuna, "Bali")));
        List<FishesAndArea> fishes = value(dao.get());
        assertEquals("Thunnus", fishes.get(0).fishes.getLatinName());
        assertEquals(2, fishes.get(0).getAreas().size());

        io(() -> {
            dao.deleteAllFishesAreas();
            dao.deleteAllFishes();
        });
        // The sum of two counts is zero only when both tables are empty.
        assertEquals(0, count("Fishes") + count("FishesArea"));
    }
}
