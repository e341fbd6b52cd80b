/*
 * Retrofit interface that fetches the list of map overlays from one native URL, wrapped in
 * ApiWrapper. create wires a lenient Gson converter onto the supplied OkHttpClient.
 */
package com.sylalor.lautnusantara.service

import com.google.gson.GsonBuilder
import com.sylalor.lautnusantara.dto.ApiWrapper
import com.sylalor.lautnusantara.dto.MapOverlayDto

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

interface MapService {
    @GET
    fun get(@Url url: String = urlGetData()): Call<ApiWrapper<List<MapOverlayDto>>>

    companion object {
        private external fun urlService(): String
        private external fun urlGetData(): String
        // urlService() supplies the base URL that the default urlGetData() value resolves against;
        // both are natives, so the native library must already be loaded.
        fun create(client: OkHttpClient): MapService {

            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            return Retrofit.Builder()
                    .baseUrl(urlService())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build()
                    .create(MapService::class.java)
        }
    }
}
