/*
 * Declares storage for catch reports and their items: insertReport returns a long id, items go in
 * as varargs, and reports and items are cleared separately.
 */
package com.sylalor.lautnusantara.dao;

import androidx.lifecycle.LiveData;

import com.sylalor.lautnusantara.entity.CatchReport;
import com.sylalor.lautnusantara.entity.CatchReportData;
import com.sylalor.lautnusantara.entity.CatchReportItem;

import java.util.List;

public interface CatchReportDao {
	LiveData<List<CatchReportData>> get();

	long insertReport(CatchReport report);

	void insertItems(CatchReportItem... items);

	void clear();

	void deleteAllItems();
}
