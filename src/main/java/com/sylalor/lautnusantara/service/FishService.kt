/*
 * Retrofit interface with one GET that fetches fish data from a native URL. Here Gson's default,
 * non-lenient converter is used, and a LiveDataCallAdapterFactory is also registered, although
 * getFishData returns a plain Call.
 */
package com.sylalor.lautnusantara.service

import com.sylalor.lautnusantara.payload.FishDataResponse
import com.sylalor.lautnusantara.util.LiveDataCallAdapterFactory

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

interface FishService {

    @GET
    fun getFishData(@Url url: String = urlGetData()): Call<FishDataResponse>


    companion object {
        private external fun urlService(): String
        private external fun urlGetData(): String

        // Both URL functions are JNI natives; the backing library must be loaded first.
        fun create(client: OkHttpClient): FishService {

            return Retrofit.Builder()
                    .baseUrl(urlService())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(LiveDataCallAdapterFactory())
                    .client(client)
                    .build()
                    .create(FishService::class.java)
        }
    }


}
