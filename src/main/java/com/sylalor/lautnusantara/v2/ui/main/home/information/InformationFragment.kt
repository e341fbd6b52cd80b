/*
 * Shows the info screen: it inflates its layout, sets the toolbar title, hooks up the back button,
 * and on newer platforms justifies the description text.
 */
package com.sylalor.lautnusantara.v2.ui.main.home.information

import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.v2.ui.main.MainActivity
import me.biubiubiu.justifytext.library.JustifyTextView

class InformationFragment : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatTextView>(ViewIds.tvToolbarTitle)?.text = "Info"
        // The host must be MainActivity, because the cast throws for any other activity.
        requireView().findViewById<ImageButton>(ViewIds.backBtn)
            .setOnClickListener { (activity as MainActivity).onBackPressed() }

        // Inter-word justification exists only from API 26 (Oreo), so older devices keep the
        // default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This uses the view passed in, which is the same root that requireView returns at
            // this point.
            val textView = view.findViewById<JustifyTextView>(ViewIds.desc)
            textView.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
        }

    }
}
