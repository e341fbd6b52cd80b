/*
 * Plain holder for one fish, weight and price, defaulting to empty text and zeros.
 */
package com.sylalor.lautnusantara.dto

data class CatchReportItemDto(
        var fish: String? = "",
        var weight: Double = 0.0,
        var price: Double = 0.0 )
