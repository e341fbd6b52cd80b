/*
 * Builds the help centre screen: it inflates its layout, sets the toolbar title, and routes taps
 * on four image buttons through one shared onClick. That handler opens the FAQ, contact, live chat
 * or settings activity. The back button is wired separately and goes to the host activity's back
 * handling.
 */
package com.sylalor.lautnusantara.v2.ui.main.home.helpcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.activity.SettingActivity
import com.sylalor.lautnusantara.v2.ui.chat.ChatActivity
import com.sylalor.lautnusantara.v2.ui.faq.FAQActivity
import com.sylalor.lautnusantara.v2.ui.hubungikami.HubungiKamiActivity
import com.sylalor.lautnusantara.v2.ui.main.MainActivity

class HelpCenterFragment : Fragment(), View.OnClickListener {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pusat_bantuan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Thanks to the safe call, the title is left unset rather than crashing if the layout has
        // no toolbar title view.
        requireView().findViewById<AppCompatTextView>(ViewIds.tvToolbarTitle)?.text =
            "Pusat Bantuan"

        // All four buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        requireView().findViewById<AppCompatImageView>(ViewIds.btnFaq).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.btnHubungiKami)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.btnLiveChat).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.btnPengaturan)
            .setOnClickListener(this)

        requireView().findViewById<ImageButton>(ViewIds.backBtn)
            .setOnClickListener { (activity as MainActivity).onBackPressed() }

    }

    override fun onClick(v: View?) {
        // Taps arriving after the fragment has detached do nothing, and an id matching none of the
        // four branches is ignored.
        activity?.let {
            when (v?.id) {
                R.id.btnFaq -> FAQActivity.start(it)
                R.id.btnHubungiKami -> HubungiKamiActivity.start(it)
                R.id.btnLiveChat -> ChatActivity.start(it)
                R.id.btnPengaturan -> SettingActivity.start(it)
            }
        }
    }

}
