/*
 * Shows the signed-in user's name and phone number on an account screen and handles logout and
 * back navigation. User data comes from the Koin-injected SessionStorage. Logout asks
 * BoardingViewModel for a LiveData of progress, and the host SessionActivity ends the session only
 * when that reports SUCCESS. The back button forwards to the host MainActivity's back handling.
 */
package com.sylalor.lautnusantara.v2.ui.main.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.dto.State
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.v2.ui.boarding.BoardingViewModel
import com.sylalor.lautnusantara.v2.ui.main.MainActivity
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class AccountFragment : Fragment() {
    private val userSessionLazy: Lazy<SessionStorage> = inject()
    val userSession: SessionStorage get() = userSessionLazy.value
    private val boardingViewModelLazy: Lazy<BoardingViewModel> = viewModel()
    val boardingViewModel: BoardingViewModel get() = boardingViewModelLazy.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_akun, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call leaves the title as it is if the layout has no toolbar title view.
        requireView().findViewById<AppCompatTextView>(ViewIds.tvToolbarTitle)
            ?.text = "Akun"
        requireView().findViewById<TextView>(ViewIds.akun_nama).text = userSession.getUser().name
        requireView().findViewById<TextView>(ViewIds.akun_nomor).text = userSession.getUser().phoneNo

        requireView().findViewById<AppCompatButton>(ViewIds.logout).setOnClickListener {
            // Each click starts a new logout request and attaches a fresh observer bound to the
            // fragment's own lifecycle.
            boardingViewModel.logout(userSession.getUser().accessKey).observe(this, Observer<ProgressDto<String>> {
                when(it?.state) {
                    // Every state other than SUCCESS is ignored, and a null host activity makes
                    // the nullable cast skip the logout.
                    State.SUCCESS -> { (activity as SessionActivity?)?.logout() }
                    else -> { }
                }
            })
        }

        // This listener expects the host to be a MainActivity.
        requireView().findViewById<ImageButton>(ViewIds.backBtn)
            .setOnClickListener {
                (activity as MainActivity).onBackPressed()
            }
    }
}
