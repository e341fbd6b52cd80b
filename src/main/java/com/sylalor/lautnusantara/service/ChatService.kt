/*
 * Retrofit interface for reading and posting chat messages, both at the same native urlChat()
 * address. Build it with create, which wires a lenient Gson converter onto the supplied
 * OkHttpClient.
 */
package com.sylalor.lautnusantara.service

import com.google.gson.GsonBuilder
import com.sylalor.lautnusantara.dto.ApiWrapper
import com.sylalor.lautnusantara.dto.ChatDto

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ChatService {

    @GET
    fun get(@Url url: String = urlChat()): Call<ApiWrapper<List<ChatDto>>>

    /**
     * Defaults to the same URL as get, so the HTTP method alone separates reading from posting.
     */
    @POST
    fun post(@Url url: String = urlChat(), @Body body: ChatDto): Call<ApiWrapper<Int>>

    companion object {
        private external fun urlChat(): String

        private external fun urlService(): String
        // urlService() gives the base URL, and each call's @Url resolves against it; the native
        // library must already be loaded.
        fun create(client: OkHttpClient): ChatService {

            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            return Retrofit.Builder()
                    .baseUrl(urlService())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build()
                    .create(ChatService::class.java)
        }

    }
}
