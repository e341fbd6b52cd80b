/*
 * Error variant of BaseService that carries an optional message; equality and hashing use only
 * that message.
 */
package com.sylalor.lautnusantara.service

class ApiErrorResponse<T>(private val errorMessage: String?) : BaseService<T>() {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        return other is ApiErrorResponse<*> && errorMessage == other.errorMessage
    }

    override fun hashCode(): Int {
        // A null message hashes to 0, so it stays consistent with equals, which treats two null
        // messages as equal.
        return errorMessage.hashCode()
    }

    override fun toString(): String {
        return "ApiErrorResponse(errorMessage=$errorMessage)"
    }
}
