/*
 * Retrofit interface for catch reports: listing, creating, updating and uploading a file part.
 * Every endpoint takes its URL through @Url, and the URLs come from JNI external functions in the
 * companion. Callers build the service with create, then fetch each update or upload URL from
 * updateUrl or uploadUrl for a given id.
 */
package com.sylalor.lautnusantara.service

import com.google.gson.GsonBuilder
import com.sylalor.lautnusantara.dto.ApiWrapper
import com.sylalor.lautnusantara.dto.CatchReport

import okhttp3.MultipartBody
import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface CatchService {
    /**
     * When from or to is null, Retrofit leaves that query parameter out, so passing both as null
     * requests the list with no range filter.
     */
    @GET
    fun get(@Url url: String = basePath(),
            @Query("from") from: String?,
            @Query("to") to: String?
    ): Call<ApiWrapper<List<CatchReport>>>

    @POST
    fun create(@Url url: String = basePath(), @Body report: CatchReport): Call<ApiWrapper<Int>>

    /**
     * Has no default URL, so callers must pass updateUrl(id) for the report being changed.
     */
    @PUT
    fun update(@Url url: String, @Body report: CatchReport): Call<ApiWrapper<Int>>

    /**
     * Sends a multipart request with one part, whose URL comes from uploadUrl(id).
     */
    @Multipart
    @POST
    fun upload(@Url url: String, @Part part: MultipartBody.Part): Call<ApiWrapper<String>>

    /**
     * All URL functions here are native; the library that backs them must be loaded before any
     * default URL or create is evaluated.
     */
    companion object {
        private external fun basePath(): String
        external fun uploadUrl(id: String): String
        external fun updateUrl(id: String): String

        private external fun urlService(): String
        // Relative @Url values resolve against urlService(); the Gson instance is lenient so it
        // accepts slightly malformed JSON.
        fun create(client: OkHttpClient): CatchService {

            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            return Retrofit.Builder()
                    .baseUrl(urlService())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build()
                    .create(CatchService::class.java)
        }


    }
}
