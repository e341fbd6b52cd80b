/*
 * Turns filter requests into report lists. applyFilter posts a Filter, and the LiveData from
 * getFilteredReports reloads reports for that from/to pair from CatchReportRepository.
 */
package com.sylalor.lautnusantara.v2.ui.report

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.sylalor.lautnusantara.entity.CatchReportData
import com.sylalor.lautnusantara.sync.CatchReportRepository
import com.sylalor.lautnusantara.util.NullLiveData
import org.koin.core.KoinComponent
import org.koin.core.inject

typealias CatchReportFilterViewModel = ReportCatchViewModel

class ReportCatchViewModel(application: Application) : AndroidViewModel(application), KoinComponent {
    val reportCatchRepository by inject<CatchReportRepository>()
    private val filterRequests = MutableLiveData<Filter>()

    /**
     * A new Filter is posted on every call, so repeating the same range still reruns loadReports.
     */
    fun applyFilter(from: String?, to: String?) {
        val operation = Filter(from, to)
        filterRequests.value = operation
    }

    /**
     * Each call builds a new switchMap LiveData, so observers should keep one instance. It emits
     * nothing until the first applyFilter.
     */
    fun getFilteredReports(): LiveData<List<CatchReportData>> {
        return Transformations.switchMap(filterRequests) { op ->
            if (op != null) reportCatchRepository.loadReports(op.from, op.to) else NullLiveData.empty()
        }
    }

    data class Filter(var from: String?, var to: String?)
}
