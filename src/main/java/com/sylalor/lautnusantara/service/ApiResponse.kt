/*
 * Turns Retrofit outcomes into BaseService values: throwables and non-2xx replies become
 * ApiErrorResponse, 2xx replies ApiSuccessResponse, or FinalService when the body is null.
 */
package com.sylalor.lautnusantara.service

import retrofit2.Response

abstract class ApiResponse<T> {
    companion object {

        fun <T> error(e: Throwable) : ApiErrorResponse<T> = ApiErrorResponse<T>(e.message ?: "unknown error")
        fun <T> fromResponse(r : Response<T>) : BaseService<T> {
            if (r.isSuccessful) {
                val body = r.body()
                return if (body == null) {
                    FinalService()
                } else {
                    return ApiSuccessResponse(body)
                }
            } else {
                val msg = r.errorBody()?.string()
                // Prefers the raw error body text and falls back to the HTTP status message when
                // the body is missing or empty.
                val error = if (msg.isNullOrEmpty()) r.message() else msg
                return ApiErrorResponse(error ?: "unknown error")
            }
        }
    }
}
