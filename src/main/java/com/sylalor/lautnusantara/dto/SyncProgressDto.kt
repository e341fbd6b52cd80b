/*
 * Holds a sync status and tag; the secondary constructor also sets the total and current counts.
 */
package com.sylalor.lautnusantara.dto

data class SyncProgressDto(
    var status: Progress?,
    var tag: String?,
) {
    /**
     * These are declared in the class body, so the generated equals, hashCode, toString and copy
     * ignore them.
     */
    var total: Int? = null
    var current: Int? = null

    constructor(status: Progress?, tag: String?, total: Int, current: Int) : this(status, tag) {
        this.total = total
        this.current = current
    }

}
