/*
 * Wraps a value with a ResourceStatus and an optional message, and the companion factories set the
 * status so callers do not pass it.
 */
package com.sylalor.lautnusantara.dto

import com.sylalor.lautnusantara.constant.ResourceStatus

data class ResourceDto<T>(
    val status: ResourceStatus?,
    val data: T?,
    val message: String?
) {
    companion object {
        fun <T> success(data: T): ResourceDto<T> {
            return ResourceDto(ResourceStatus.SUCCESS, data, null)
        }

        /**
         * Only error carries a message; success and loading always pass null for it.
         */
        fun <T> error(msg: String?, data: T?): ResourceDto<T> {
            return ResourceDto(ResourceStatus.ERROR, data, msg)
        }

        fun <T> loading(data: T?): ResourceDto<T> {
            return ResourceDto(ResourceStatus.LOADING, data, null)
        }
    }
}
