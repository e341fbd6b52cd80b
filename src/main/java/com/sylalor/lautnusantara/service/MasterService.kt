/*
 * Retrofit interface for reference data: paged lists of winds, ports, several location sets,
 * banners, pelikans and violations, plus the fish list and online pengguna. Paged methods take no
 * default URL; callers build one per page with the matching companion function, such as
 * urlPort("2"), then pass it in. Two converters are registered, Gson then scalars, and Retrofit
 * tries them in that order.
 */
package com.sylalor.lautnusantara.service

import com.google.gson.GsonBuilder
import com.sylalor.lautnusantara.dto.ApiWrapper
import com.sylalor.lautnusantara.dto.BannerDTO
import com.sylalor.lautnusantara.dto.FishesDto
import com.sylalor.lautnusantara.dto.GetPenggunaOnlineResponse
import com.sylalor.lautnusantara.dto.LocationDto
import com.sylalor.lautnusantara.dto.Pagination
import com.sylalor.lautnusantara.dto.PelikanDTO
import com.sylalor.lautnusantara.dto.ViolationDto
import com.sylalor.lautnusantara.dto.WindDTO

import okhttp3.OkHttpClient

import retrofit2.converter.scalars.ScalarsConverterFactory

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

interface MasterService {
    /**
     * Each paged call returns ApiWrapper<Pagination<…>>; the page number is passed as a String to
     * the native URL builder, never as a query parameter.
     */
    @GET
    fun getWinds(@Url url: String): Call<ApiWrapper<Pagination<WindDTO>>>

    @GET
    fun getPorts(@Url url: String): Call<ApiWrapper<Pagination<LocationDto>>>

    @GET
    fun getPfgLocations(@Url url: String): Call<ApiWrapper<Pagination<LocationDto>>>

    @GET
    fun getInaLocations(@Url url: String): Call<ApiWrapper<Pagination<LocationDto>>>

    @GET
    fun getBanners(@Url url: String): Call<ApiWrapper<Pagination<BannerDTO>>>

    @GET
    fun getPelikans(@Url url: String): Call<ApiWrapper<Pagination<PelikanDTO>>>

    @GET
    fun getViolations(@Url url: String): Call<ApiWrapper<Pagination<ViolationDto>>>

    @GET
    fun getFishes(@Url url: String = urlGetFishes()): Call<ApiWrapper<List<FishesDto>>>

    /**
     * Returns GetPenggunaOnlineResponse directly, not wrapped in ApiWrapper.
     */
    @GET
    fun getOnLinePengguna(@Url url: String = urlOnlinePengguna()): Call<GetPenggunaOnlineResponse>

    companion object {
        external fun urlGetFishes(): String
        external fun urlOnlinePengguna(): String

        // Page builders: urlWw feeds getWinds, urlPort feeds getPorts, urlPfg feeds
        // getPfgLocations, urlIna feeds getInaLocations, urlBanner feeds getBanners, urlPel feeds
        // getPelikans and urlViolation feeds getViolations.
        external fun urlWw(page: String): String
        external fun urlPort(page: String): String
        external fun urlPel(page: String): String
        external fun urlPfg(page: String): String
        external fun urlViolation(page: String): String
        external fun urlBanner(page: String): String
        external fun urlIna(page: String): String
        private external fun urlService(): String
        // All URL functions here are JNI natives, so the native library must be loaded before
        // create or any URL builder is called.
        fun create(client: OkHttpClient): MasterService {

            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            return Retrofit.Builder()
                    .baseUrl(urlService())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(client)
                    .build()
                    .create(MasterService::class.java)
        }

    }
}
