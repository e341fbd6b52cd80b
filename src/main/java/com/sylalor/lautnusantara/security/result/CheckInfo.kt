/*
 * Holds a nullable verification flag and a check count, and compares instances by both values.
 */
package com.sylalor.lautnusantara.security.result

class CheckInfo(
    var verified: Boolean?,
    val checkCount: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CheckInfo

        if (verified != other.verified) return false
        return checkCount == other.checkCount
    }

    override fun hashCode(): Int {
        // A null flag contributes 0 to the hash.
        return (verified?.hashCode() ?: 0) * 31 + checkCount
    }
}
