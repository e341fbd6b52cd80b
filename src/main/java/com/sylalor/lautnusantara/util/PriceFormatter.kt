/*
 * Formats a price with grouping separators and exactly two decimals, using the default locale's
 * symbols.
 */
package com.sylalor.lautnusantara.util

import java.text.DecimalFormat

class PriceFormatter {
  companion object {

    fun formatPrice(price: Double?): String {
      return DecimalFormat("###,###,###.00").format(price)
    }
  }
}
