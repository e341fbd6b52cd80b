/*
 * Connects the report-editing screen to injected repositories. Photo import and report saving go
 * to MapRepository, and the fish and port lists come from FishSyncManager. Saving builds a
 * CatchReport from the id, port and items, then chooses between create and update based on the id.
 * Either way it returns the repository's progress LiveData.
 */
package com.sylalor.lautnusantara.v2.ui.report

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sylalor.lautnusantara.dto.CatchReport
import com.sylalor.lautnusantara.dto.CatchReportItem
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.sync.CatchReportRepository
import com.sylalor.lautnusantara.sync.FishSyncManager
import com.sylalor.lautnusantara.sync.MapRepository
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File

class CatchReportViewModel(application: Application) : AndroidViewModel(application), KoinComponent {

    val newCatchRepository by inject<MapRepository>()
    val fishRepository by inject<FishSyncManager>()
    private val reportCatchRepository by inject<CatchReportRepository>()
    private val currentReport = MutableLiveData<CatchReport?>()

    /**
     * The report id is narrowed to Int, which keeps only the low 32 bits; 4294967297 becomes 1.
     */
    fun importFile(reportId: Long, photo: File) = newCatchRepository.importFile(reportId.toInt(), photo)

    fun saveReport(reportId: Long, port: String?, items: ArrayList<CatchReportItem>?): MutableLiveData<ProgressDto<Int>> {
        val id = reportId.toInt()
        // Only the id, port and items are filled; image and created stay null.
        val report = CatchReport(id, port, null, null, items)
        // An id of -1 marks a report that is not stored yet, so it is created. Any other id
        // updates that report, after the same narrowing to Int as importFile.
        return if (id == -1) {
            newCatchRepository.createReport(report)
        } else {
            newCatchRepository.updateReport(id, report)
        }
    }

    /**
     * These are custom getters, so every read calls the repository again instead of caching one
     * result.
     */
    val fishesAndArea get() = fishRepository.fetchFishes()
    val portNames get() = fishRepository.getPortNames()
}
