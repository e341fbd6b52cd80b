/*
 * Sends catch reports to the server: creating one, updating one by id and uploading a file for a
 * report id. Each call goes through AppUtils.requestWithProgress, so callers watch a LiveData of
 * ProgressDto states. Services and the database come from Koin.
 */
package com.sylalor.lautnusantara.sync

import androidx.lifecycle.MutableLiveData
import com.sylalor.lautnusantara.AppUtils
import com.sylalor.lautnusantara.dto.CatchReport
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.module.AppDatabase
import com.sylalor.lautnusantara.service.CatchService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File

class MapRepository : KoinComponent {
    init {
        System.loadLibrary("native-lib")
    }



    val db: AppDatabase by inject<AppDatabase>()

    val catchService: CatchService by inject<CatchService>()

    private val daoBase = db.daoBase

    fun updateReport(id: Int, report: CatchReport) = AppUtils.requestWithProgress(catchService.update(CatchService.updateUrl(id.toString()),report))


    fun importFile(id:Int, file: File) :MutableLiveData<ProgressDto<String>>{
        // The whole file becomes the request body with a multipart/form-data type, then is wrapped
        // as the form field named image under the file's own name.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("image", file.name, requestFile)

        return AppUtils.requestWithProgress(catchService.upload(CatchService.uploadUrl(id.toString()), body))
    }

    fun createReport(report: CatchReport) = AppUtils.requestWithProgress(catchService.create(report = report))
}
