/*
 * Retrofit interface for session and device endpoints: login, session check, logout, push-token
 * update, tracking, location reports, feedback and app version. Every method defaults its @Url to
 * a native companion function, so callers normally supply only the body. Build the service once
 * with create and reuse it; each Call still needs execute or enqueue to send anything.
 */
package com.sylalor.lautnusantara.service

import com.google.gson.GsonBuilder
import com.sylalor.lautnusantara.dto.ApiWrapper
import com.sylalor.lautnusantara.dto.AppVersionDto
import com.sylalor.lautnusantara.dto.LoginReqDto
import com.sylalor.lautnusantara.dto.LoginResponse
import com.sylalor.lautnusantara.dto.ReqFcmToken
import com.sylalor.lautnusantara.dto.ReqFeedbackDto
import com.sylalor.lautnusantara.dto.ReqLocationUpdate
import com.sylalor.lautnusantara.dto.TrackerDto

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface CommonService {
    /**
     * Only login returns its response type directly instead of inside ApiWrapper.
     */
    @POST
    fun login(@Url url: String = urlLogin(), @Body body: LoginReqDto): Call<LoginResponse>

    @GET
    fun checkSession(@Url url: String = urlCheckSession()): Call<ApiWrapper<Boolean>>

    /**
     * Carries no body; urlLogout is the only public URL function here, so other code can also
     * build the logout address.
     */
    @POST
    fun logout(@Url url: String = urlLogout()): Call<ApiWrapper<String>>

    @POST
    fun updateFcmToken(@Url url: String = urlUpdateFcmToken(), @Body body: ReqFcmToken): Call<ApiWrapper<String>>

    @POST
    fun track(@Url url: String = urlTrack(), @Body dto: TrackerDto): Call<ApiWrapper<Int>>

    @POST
    fun location(@Url url: String = urlLocation(), @Body update: ReqLocationUpdate): Call<ApiWrapper<Int>>

    @POST
    fun giveFeedback(@Url url: String = urlFeedback(), @Body body: ReqFeedbackDto): Call<ApiWrapper<Int>>

    @GET
    fun version(@Url url: String = urlApiVersion()): Call<ApiWrapper<AppVersionDto>>

    /**
     * Every function below is a JNI native, so the native library must be loaded before create or
     * any default argument runs.
     */
    companion object {
        private external fun urlService(): String
        external fun urlLogout(): String
        private external fun urlUpdateFcmToken(): String
        private external fun urlLogin(): String
        private external fun urlCheckSession(): String
        private external fun urlTrack(): String
        private external fun urlLocation(): String
        private external fun urlApiVersion(): String
        private external fun urlFeedback(): String

        // Uses a lenient Gson converter over the given OkHttpClient; relative @Url values resolve
        // against urlService().
        fun create(client: OkHttpClient): CommonService {

            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            return Retrofit.Builder()
                    .baseUrl(urlService())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build()
                    .create(CommonService::class.java)
        }

    }

}
