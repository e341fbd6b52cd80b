/*
 * Exercises the fish DAO. It reads ports nested with their fish data and each fish's type rows,
 * lists fish and port names, and deletes child rows through parent deletes. It also checks the
 * unique indexes that keep one activity per date and one port id per activity. Ids returned by the
 * inserts link each child row to its parent.
 */
package com.sylalor.lautnusantara.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sylalor.lautnusantara.dto.FishDto;
import com.sylalor.lautnusantara.entity.FishData;
import com.sylalor.lautnusantara.entity.FishDataActivity;
import com.sylalor.lautnusantara.entity.FishPortData;
import com.sylalor.lautnusantara.entity.FishTypeData;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FishDaoTest extends DbTestBase {
    @Test
    public void portsNestFishDataAndTypesAndDeletesCascade() throws Exception {
        FishDao dao = db.getFishDao();
        long activity = io(() -> dao.insertFishDataActivity(new FishDataActivity("2020-01-01")));
        // Both ports belong to the same activity, but only port 10 gets fish data. The result
        // therefore holds one port with fish and one without.
        long port = io(() -> dao.insertFishPort(new FishPortData(activity, 10, "Muara Baru")));
        io(() -> dao.insertFishPort(new FishPortData(activity, 11, "Cilacap")));
        long tuna = io(() -> dao.insertFishData(new FishData(port, 10, "Muara Baru", 1, "Tuna", 50, 2, 1)));
        io(() -> dao.insertFishData(new FishData(port, 10, "Muara Baru", 2, "Tongkol", 20, 1, 1)));
        io(() -> dao.insertFishTypes(Arrays.asList(new FishTypeData(tuna, 11, "Cilacap", 55, 1, 1),
                new FishTypeData(tuna, 12, "Benoa", 60, 1, 1))));

        List<FishDto> ports = value(dao.getFishDtos(activity));
        assertEquals(2, ports.size());
        // The order of the ports is not fixed, so the port is picked by its id of 10. The same is
        // done for the fish just below, using the tuna's insert id.
        FishDto first = ports.get(0).getFishPortData().getPortId() == 10 ? ports.get(0) : ports.get(1);
        assertEquals(2, first.getFishDatas().size());
        int withTypes = first.getFishDatas().get(0).getFishData().getId() == tuna ? 0 : 1;
        assertEquals(2, first.getFishDatas().get(withTypes).getFishTypeData().size());
        assertEquals(0, first.getFishDatas().get(1 - withTypes).getFishTypeData().size());
        // The order of the names is not fixed, so they are sorted before the comparison.
        assertEquals(Arrays.asList("Tongkol", "Tuna"), sorted(value(dao.getFishNames())));

        // Deleting only the fish data empties FishTypeData, so the type rows go with their parent.
        // Likewise, deleting the activities empties FishPortData.
        io(dao::deleteAllFishData);
        assertEquals(0, count("FishTypeData"));
        io(dao::deleteAllFishDataActivities);
        assertEquals(0, count("FishPortData"));
    }

    @Test
    public void uniqueIndexesKeepOneActivityPerDateAndOnePortPerActivity() throws Exception {
        FishDao dao = db.getFishDao();
        io(() -> dao.insertFishDataActivity(new FishDataActivity("2020-01-01")));
        // A second activity with the same date does not add a row, so one activity remains.
        long activity = io(() -> dao.insertFishDataActivity(new FishDataActivity("2020-01-01")));
        assertEquals(1, value(dao.getFishDataActivities()).size());

        io(() -> dao.insertFishPort(new FishPortData(activity, 10, "Old name")));
        // The same port id under the same activity leaves only the newer row. Its name and its
        // insert id are what the reads return.
        long port = io(() -> dao.insertFishPort(new FishPortData(activity, 10, "Muara Baru")));
        assertEquals(Collections.singletonList("Muara Baru"), value(dao.getPortNames()));
        assertEquals(port, io(() -> dao.getFishPort(10)).getId());
        // An unknown port id yields null rather than an exception.
        assertNull(io(() -> dao.getFishPort(99)));

        io(dao::deleteAllFishPorts);
        io(dao::deleteAllFishTypes);
        assertEquals(0, count("FishPortData"));
    }

    /**
     * Sorts in place and returns the same list, so the list passed in must be mutable.
     */
    private static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }
}
