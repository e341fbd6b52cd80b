/*
 * Wraps the server calls for the session, feedback, FCM token and app-version endpoints. Most of
 * them are handed to requestWithProgress, which returns a MutableLiveData of ProgressDto for the
 * caller to observe. Sent feedback is also stored in FeedbackDao and reported to MasterRepository,
 * so lookupTimestamp can count it later. Login instead enqueues its own callback, LoginCallback,
 * which maps the HTTP outcome to a ProgressDto state on the main thread.
 */
package com.sylalor.lautnusantara.sync

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.sylalor.lautnusantara.constant.SourceCodes
import com.sylalor.lautnusantara.dao.FeedbackDao
import com.sylalor.lautnusantara.dto.AppVersionDto
import com.sylalor.lautnusantara.dto.LoginReqDto
import com.sylalor.lautnusantara.dto.LoginResDto
import com.sylalor.lautnusantara.dto.LoginResponse
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.dto.ReqFcmToken
import com.sylalor.lautnusantara.dto.ReqFeedbackDto
import com.sylalor.lautnusantara.dto.State
import com.sylalor.lautnusantara.entity.Feedback
import com.sylalor.lautnusantara.currentDate as getCurrentDate
import com.sylalor.lautnusantara.module.AppDatabase
import com.sylalor.lautnusantara.AppUtils.requestWithProgress
import com.sylalor.lautnusantara.runOnMainThread
import com.sylalor.lautnusantara.service.CommonService
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.net.ConnectException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommonRepository : KoinComponent {

    val db: AppDatabase by inject()
    val commonService: CommonService by inject()
    val masterRepository: MasterRepository by inject()
    /**
     * Reading db in this initializer resolves the lazy Koin injection as soon as the repository is
     * constructed.
     */
    private val feedbackDao: FeedbackDao = db.feedbackDao

    init {
        System.loadLibrary("native-lib")
    }

    fun logout(accessKey: String): MutableLiveData<ProgressDto<String>> {
        return requestWithProgress(commonService.logout())
    }

    fun lookupTimestamp(source: String, timestamp: Long): Long {
        // Counts stored feedback rows matching the source code, the timestamp as decimal text and
        // the currentDate value. For example, timestamp 1700 is matched as the string "1700".
        return feedbackDao.countBySource(SourceCodes.toCode(source), timestamp.toString(), getCurrentDate())
    }

    fun sendFeedback(source: String, timestamp: Long, rating: Double, comment: String): MutableLiveData<ProgressDto<Int>> {
        return requestWithProgress(
            commonService.giveFeedback(body = ReqFeedbackDto(SourceCodes.toCode(source), timestamp.toString(), rating, comment))
        ) {
            // The row uses the same code and string form that lookupTimestamp queries, so a later
            // lookup for this source and timestamp counts it.
            feedbackDao.insert(Feedback(SourceCodes.toCode(source), timestamp.toString(), rating, comment, getCurrentDate()))
            masterRepository.onFeedbackSent(timestamp)
        }
    }

    fun login(name: String, phone: String, lat: String, lon: String): MutableLiveData<ProgressDto<LoginResDto>> {
        val liveData = MutableLiveData<ProgressDto<LoginResDto>>()
        // LoginCallback fills the returned LiveData, building LoginResDto from the name and phone
        // passed in plus the token from the server.
        commonService
            .login(body = LoginReqDto(phone, name, lat, lon))
            .enqueue(LoginCallback(liveData, name, phone))
        return liveData
    }

    class LoginCallback(
        private val liveData: MutableLiveData<ProgressDto<LoginResDto>>, private val name: String, private val phone: String
    ) : Callback<LoginResponse> {

        override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
            runOnMainThread {
                when {
                    // Order matters here. A 403 wins even when a body is present. Success then
                    // needs a non-null body, a 2xx code and status true. Anything else becomes
                    // FAILED, using the server message or the fixed fallback text.
                    response.code() == 403 -> liveData.setValue(ProgressDto(State.SESSION_EXPIRED))
                    response.body() != null && response.isSuccessful && response.body()!!.status -> {
                        // The id is set to 0, and a missing token becomes an empty string.
                        liveData.setValue(
                            ProgressDto(State.SUCCESS, "Success", LoginResDto(0, name, phone, response.body()?.token ?: "", ""))
                        )
                    }
                    else -> {
                        liveData.setValue(ProgressDto(State.FAILED, response.body()?.message ?: "Opps, terjadi masalah."))
                    }
                }
            }
        }

        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            Log.d("Login", "error : ${t.message}")
            // LiveData.setValue must run on the main thread, which is why both callbacks post
            // through runOnMainThread.
            runOnMainThread {
                when (t) {
                    is ConnectException ->
                        liveData.setValue(
                            ProgressDto(
                                State.ERROR, "Aplikasi tidak dapat terhubung ke server, silahkan periksa pengaturan koneksi jaringan anda"
                            )
                        )
                    else -> liveData.setValue(ProgressDto(State.ERROR, "Sistem sedang mengalami kendala, silahkan coba lagi nanti"))
                }
            }
        }
    }

    fun checkSession(): MutableLiveData<ProgressDto<Boolean>> {
        return requestWithProgress(commonService.checkSession())
    }

    fun sendFcmToken(token: String) {
        // The returned LiveData is dropped, so no caller learns whether the token upload
        // succeeded.
        requestWithProgress(commonService.updateFcmToken(body = ReqFcmToken(token)))
    }

    fun fetchAppVersion(): MutableLiveData<ProgressDto<AppVersionDto>> {
        return requestWithProgress(commonService.version())
    }


}
