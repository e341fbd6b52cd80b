/*
 * Outcome states stored in ProgressDto.state, including a separate session-expired case.
 */
package com.sylalor.lautnusantara.dto

enum class State {
    PROGRESS,
    SUCCESS,
    FAILED,
    ERROR,
    SESSION_EXPIRED,
}
