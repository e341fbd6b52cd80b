/*
 * Fetches catch reports for a date range from the remote service and replaces the locally stored
 * reports and their items with them. The replacement runs in the success block given to
 * AppUtils.requestWithProgress, and loadReports reads back through the DAO.
 */
package com.sylalor.lautnusantara.sync

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sylalor.lautnusantara.AppUtils
import com.sylalor.lautnusantara.dao.CatchReportDao
import com.sylalor.lautnusantara.dto.CatchReport
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.entity.CatchReportData
import com.sylalor.lautnusantara.module.AppDatabase
import com.sylalor.lautnusantara.service.CatchService
import org.koin.core.KoinComponent
import org.koin.core.inject

class CatchReportRepository : KoinComponent {

    val database: AppDatabase by inject()
    val catchService: CatchService by inject()

    /**
     * Read during construction, so the injected database is resolved as soon as a repository is
     * created.
     */
    val reportData: CatchReportDao = database.catchReportDao

    init {
        // System.loadLibrary throws if native-lib cannot be found, so construction fails with it.
        System.loadLibrary("native-lib")
    }

    fun loadReports(dateFrom: String?, dateTo: String?): LiveData<List<CatchReportData>> {
        // The refresh is started but not awaited, so the returned list may still hold the previous
        // data.
        refreshReports(dateFrom, dateTo)
        return reportData.get()
    }

    fun refreshReports(dateFrom: String?, dateTo: String?): MutableLiveData<ProgressDto<List<CatchReport>>> {
        return AppUtils.requestWithProgress(catchService.get(from = dateFrom, to = dateTo)) {
            // Local reports and items are cleared in the same block, just before the server's are
            // written.
            reportData.clear()
            reportData.deleteAllItems()
            // A null response still leaves both tables cleared.
            it?.forEach { // CatchReport
                // The returned row id is passed to each item's mapping to link it to this report.
                val catchId = reportData.insertReport(it.mapToEntity())
                it.items?.forEach { item ->
                    reportData.insertItems(item.mapToEntity(catchId))
                }
            }
        }
    }
}
