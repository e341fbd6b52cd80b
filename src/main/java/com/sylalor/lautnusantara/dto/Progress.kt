/*
 * Enum of five progress values used as the status of SyncProgressDto.
 */
package com.sylalor.lautnusantara.dto

enum class Progress {
    LOADING,
    FAILED,
    SUCCESS,
    FETCHING,
    COMPLETED,
}
