/*
 * Runs a multi-step feedback flow inside one dialog. It first shows a location prompt with a good
 * choice and a not-good choice. The not-good choice opens a text form, and both paths end on a
 * thanks screen whose OK button reports the result. Each step replaces the content of the same
 * frame through setDialogLayout, so the lookups in a step find only that step's views. Callers
 * open the dialog through showWithLocation, which builds the first step before showing.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds

class FeedbackDialog(
    context: Context,
    private val onComplete: (Feedback) -> Unit
) : Dialog(context) {

    /**
     * This flag is read only when OK is tapped on the thanks step. It stays true unless the
     * not-good form was opened.
     */
    private var isGood = true

    init {
        setContentView(R.layout.dialog_feedback_container)
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            // The transparent background leaves the shape to the step layouts. The width fills the
            // screen and the height follows the content.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun showGaForm() {
        // This is set before the form is built, so the thanks step later reports false.
        isGood = false

        setDialogLayout(R.layout.dialog_feedback_ga_mantab)

        val vFeedback = findViewById<AppCompatEditText>(ViewIds.vFeedback)

        val vBtnFinish = findViewById<AppCompatButton>(ViewIds.vBtnFinish)
        vBtnFinish.setOnClickListener {
            val feedback = vFeedback.text.toString()
            showThanks(feedback)
        }
    }

    private fun setDialogLayout(layoutRes: Int) {
        // Clearing the frame first keeps a single step inside it. Inflating with attach set to
        // true adds the new step as the frame's child.
        findViewById<FrameLayout>(ViewIds.vDialogFrame).removeAllViews()
        LayoutInflater.from(context).inflate(layoutRes, findViewById<FrameLayout>(ViewIds.vDialogFrame), true)
    }

    private fun showThanks(feedback: String?) {
        setDialogLayout(R.layout.dialog_feedback_thanks)
        val vBtnOk = findViewById<AppCompatButton>(ViewIds.vBtnOk)

        vBtnOk.setOnClickListener {
            // The callback runs before the dialog is dismissed. It gets the typed text from the
            // form, or "" from the good choice.
            onComplete(Feedback(isGood, feedback))
            dismiss()
        }
    }

    private fun showLocationStep(locationName: String) {
        setDialogLayout(R.layout.dialog_feedback)

        // For example, "Pantai" is shown as "Pantai?".
        findViewById<AppCompatTextView>(ViewIds.vLocationName).text = "$locationName?"

        findViewById<AppCompatImageView>(ViewIds.vMantab).setOnClickListener{ showThanks("") }

        findViewById<AppCompatImageView>(ViewIds.vGaMantab).setOnClickListener { showGaForm() }
    }

    fun showWithLocation(locationName: String) {
        showLocationStep(locationName)
        super.show()
    }

    data class Feedback(val isGood: Boolean, val message: String?)
}
