/*
 * Declares storage operations for map overlays, pending locations, masters, winds, pelikans,
 * violations and rate masters. Reads return LiveData except pending locations, which come back as
 * a plain List. Overlays, winds, pelikans and violations are cleared wholesale, masters by an int
 * type, rate masters by point id, and pending locations one at a time by object or by id.
 */
package com.sylalor.lautnusantara.dao;

import androidx.lifecycle.LiveData;

import com.sylalor.lautnusantara.entity.MapOverlay;
import com.sylalor.lautnusantara.entity.Master;
import com.sylalor.lautnusantara.entity.Pelikan;
import com.sylalor.lautnusantara.entity.PendingLocation;
import com.sylalor.lautnusantara.entity.RateMaster;
import com.sylalor.lautnusantara.entity.Violation;
import com.sylalor.lautnusantara.entity.Wind;

import java.util.List;

public interface AppDao {
	LiveData<List<MapOverlay>> getMapOverlays();

	void insertMapOverlays(MapOverlay... mapOverlays);

	void deleteAllMapOverlays();

	List<PendingLocation> getPendingLocations();

	void insertPendingLocation(PendingLocation pendingLocation);

	void deletePendingLocation(PendingLocation pendingLocation);

	void deletePendingLocationById(long id);

	void insertMasters(List<Master> masters);

	LiveData<List<Master>> getMasters(int type);

	void deleteMastersByType(int type);

	void insertWinds(List<Wind> winds);

	LiveData<List<Wind>> getWinds();

	void deleteAllWinds();

	void insertPelikans(List<Pelikan> pelikans);

	LiveData<List<Pelikan>> getPelikans();

	void insertViolations(List<Violation> violations);

	LiveData<List<Violation>> getViolations();

	void insertRateMaster(RateMaster rateMaster);

	void deleteRateMasterByPointId(long pointId);

	void deleteAllPelikans();

	void deleteAllViolations();
}
