// Stand-in for me.abhinay.input.CurrencyEditText, which no registry serves: an EditText that
// formats the number typed into it as a currency amount (e.g. "Rp 15.000") and reads it back as a
// Double (cleanDoubleValue: NaN when empty, NumberFormatException when not a number).
package me.abhinay.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CurrencyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var currency = ""
    private var spacing = false
    private var decimals = true
    private var separator = ","
    private var formatting = false

    // the decimal mark is whichever of "." and "," is not the grouping separator
    private val decimalMark get() = if (separator == ".") "," else "."

    init {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = reformat()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun setCurrency(currency: String) { this.currency = currency; reformat() }
    fun setSpacing(spacing: Boolean) { this.spacing = spacing; reformat() }
    fun setDecimals(decimals: Boolean) { this.decimals = decimals; reformat() }
    fun setSeparator(separator: String) { this.separator = separator; reformat() }

    /** The amount without currency and grouping, in plain "1234.5" form; "" when nothing is typed. */
    private fun cleanString(): String {
        var s = text?.toString().orEmpty()
        if (currency.isNotEmpty()) s = s.replace(currency, "")
        s = s.replace(" ", "").replace(separator, "")
        val mark = s.indexOf(decimalMark)
        if (mark >= 0) s = if (decimals) s.substring(0, mark) + "." + s.substring(mark + 1) else s.substring(0, mark)
        return s
    }

    val cleanDoubleValue: Double
        get() {
            val s = cleanString()
            return if (s.isEmpty()) Double.NaN else s.toDouble()
        }

    private fun reformat() {
        if (formatting) return
        val clean = cleanString()
        val intDigits = clean.substringBefore(".").filter { it.isDigit() }
        val formatted = if (clean.isEmpty() || (intDigits.isEmpty() && !clean.contains("."))) "" else {
            val whole = intDigits.trimStart('0').ifEmpty { "0" }
            val grouped = whole.reversed().chunked(3).joinToString(separator).reversed()
            val fraction = if (decimals && clean.contains(".")) decimalMark + clean.substringAfter(".").filter { it.isDigit() }.take(2) else ""
            currency + (if (spacing && currency.isNotEmpty()) " " else "") + grouped + fraction
        }
        if (formatted != text?.toString()) {
            formatting = true
            setText(formatted)
            setSelection(formatted.length)
            formatting = false
        }
    }
}
