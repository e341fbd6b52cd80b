package com.sylalor.lautnusantara.service

/**
 * Separate class for HTTP 2xx responses.
 */
data class ApiSuccessResponse<T>(val body: T) : BaseService<T>()
