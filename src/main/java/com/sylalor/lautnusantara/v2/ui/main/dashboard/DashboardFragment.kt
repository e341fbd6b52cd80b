/*
 * Shows the home dashboard: a greeting built from the session user, an SOS button that dials a
 * fixed number, a three-column grid of twelve menu entries that open map or report screens, and
 * two views fed by HomeViewModel LiveData. The banners stream switches between a progress bar and
 * a pager with its indicator, and it builds a BannerPagerAdapter on success. The online-user
 * stream fills a counter label. The observers are bound to viewLifecycleOwner and look views up
 * with requireView, so observeViewModels is only called from onViewCreated, after the layout from
 * onCreateView exists.
 */
package com.sylalor.lautnusantara.v2.ui.main.dashboard

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.dto.BannerDTO
import com.sylalor.lautnusantara.dto.Pagination
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.dto.State
import com.sylalor.lautnusantara.util.Tracker
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.v2.ui.bbm.BBMActivity
import com.sylalor.lautnusantara.v2.ui.main.page.map.MapActivity
import com.sylalor.lautnusantara.v2.ui.report.FishingActivity
import com.sylalor.lautnusantara.v2.ui.report.ReportCatchActivity
import com.rd.PageIndicatorView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DashboardFragment : Fragment(), View.OnClickListener {

    /**
     * The Koin viewModel delegate resolves HomeViewModel lazily on first access, scoped to this
     * fragment, so the observed LiveData survives configuration changes.
     */
    private val vm by viewModel<HomeViewModel>()
    private val userSession by inject<SessionStorage>()

    /**
     * The list order is the grid order, and each draw id doubles as the dispatch key in
     * onItemClick. Every drawable here therefore has to stay unique and match a branch of that
     * when block. Twelve entries in three columns make four rows.
     */
    private val iconItems = listOf(
        MenuAdapter.MenuItem2(title = "LN-Laut", draw = R.drawable.ic_ln_laut),
        MenuAdapter.MenuItem2(title = "LN-Pesisir", draw = R.drawable.ic_ln_pesisir),
        MenuAdapter.MenuItem2(title = "LN-Khusus", draw = R.drawable.ic_ln_khusus),
        MenuAdapter.MenuItem2(title = "LN-Lemuru", draw = R.drawable.ic_ln_lemuru),
        MenuAdapter.MenuItem2(title = "LN-Bigeye", draw = R.drawable.ic_ln_tuna),
        MenuAdapter.MenuItem2(title = "LN-Cakalang", draw = R.drawable.ic_ln_cakalang),
        MenuAdapter.MenuItem2(title = "LN-Yellowfin", draw = R.drawable.ic_homepage_yellowfin),
        MenuAdapter.MenuItem2(title = "LN-Bluefin", draw = R.drawable.ic_homepage_bluefin),
        MenuAdapter.MenuItem2(title = "LN-Albacore", draw = R.drawable.ic_homepage_albacore),
        MenuAdapter.MenuItem2(title = "Harga Jual", draw = R.drawable.ic_harga_jual),
        MenuAdapter.MenuItem2(title = "Hasil Tangkap", draw = R.drawable.ic_hasil_tangkap),
        MenuAdapter.MenuItem2(title = "Hitung BBM", draw = R.drawable.ic_hitung_bbm)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(ViewIds.vName).text = "Hallo, ${userSession.getUser().name}"
        view.findViewById<AppCompatImageView>(ViewIds.vBtnSos).setOnClickListener(this)
        observeViewModels()
        val rv = view.findViewById<RecyclerView>(ViewIds.rvIcon)
        rv.apply {
            val thisCtx = this.context
            // The adapter receives a mutable copy, so nothing it does to its list changes
            // iconItems.
            val adapter = MenuAdapter(
                context = thisCtx,
                items = iconItems.toMutableList()
            )

            adapter.setOnItemClickListener(object : MenuAdapter.OnMenuItemClickListener {
                override fun onItemClick(item: MenuAdapter.MenuItem2) {
                    activity?.apply {
                        // second argument selects the map's top bar theme
                        when (item.draw) {
                            R.drawable.ic_ln_laut -> MapActivity.start(
                                this,
                                1,
                                item.title,
                                R.drawable.ic_topbar_icon___ln_laut
                            )
                            R.drawable.ic_ln_pesisir -> MapActivity.start(
                                this,
                                0,
                                item.title,
                                R.drawable.ic_topbar_icon___ln_pesisir
                            )
                            R.drawable.ic_ln_khusus -> MapActivity.start(
                                this,
                                2,
                                item.title,
                                R.drawable.ic_topbar_icon___ln_khusus
                            )
                            // Lemuru and the five tuna and cakalang entries after it all pass 3,
                            // so they differ only by title and header drawable.
                            R.drawable.ic_ln_lemuru -> MapActivity.start(
                                this,
                                3,
                                item.title,
                                R.drawable.ic_topbar_icon___ln_lemuru
                            )
                            R.drawable.ic_ln_tuna -> MapActivity.start(
                                this,
                                3,
                                item.title,
                                R.drawable.ic_topbar_icon___ln_tuna
                            )
                            R.drawable.ic_ln_cakalang -> MapActivity.start(
                                this,
                                3,
                                item.title,
                                R.drawable.ic_topbar_icon___ln_cakalang
                            )
                            R.drawable.ic_homepage_yellowfin -> MapActivity.start(
                                this,
                                3,
                                item.title,
                                R.drawable.ic_headbar_yellowfin
                            )
                            R.drawable.ic_homepage_bluefin -> MapActivity.start(
                                this,
                                3,
                                item.title,
                                R.drawable.ic_headbar_bluefin
                            )
                            R.drawable.ic_homepage_albacore -> MapActivity.start(
                                this,
                                3,
                                item.title,
                                R.drawable.ic_headbar_albacore
                            )
                            // The three non-map entries open their screens with only the host
                            // activity as argument.
                            R.drawable.ic_harga_jual -> FishingActivity.start(this)
                            R.drawable.ic_hasil_tangkap -> ReportCatchActivity.start(this)
                            R.drawable.ic_hitung_bbm -> BBMActivity.start(this)
                            else -> { }
                        }
                    }
                }
            })

            // With 3 columns, the twelve entries lay out as four rows.
            layoutManager = GridLayoutManager(
                thisCtx,
                3, // number of columns,
                GridLayoutManager.VERTICAL,
                false
            )
            this.adapter = adapter
            // Lets the grid take part in nested scrolling with its surrounding scroll container.
            this.isNestedScrollingEnabled = true
        }
    }

    /**
     * The suppression covers the concatenated text that the online counter sets.
     */
    @SuppressLint("SetTextI18n")
    private fun observeViewModels() {
        vm.apply {
            /**
             * Observe Banner View Model
             */
            getBanners().observe(viewLifecycleOwner, object : Observer<ProgressDto<Pagination<BannerDTO>>> {
                override fun onChanged(t: ProgressDto<Pagination<BannerDTO>>?) {
                    // A null emission or any state other than PROGRESS and SUCCESS falls to the
                    // else branch, which leaves the banner views as they were.
                    when (t?.state) {
                        // While loading, only the spinner is visible, and the pager and its
                        // indicator are hidden.
                        State.PROGRESS -> {
                            val progressBar = requireView().findViewById<ProgressBar>(ViewIds.progressBarbanner)
                            progressBar.visibility = View.VISIBLE
                            val viewPager = requireView().findViewById<ViewPager>(ViewIds.vP_banner)
                            viewPager.visibility = View.GONE
                            val pageIndicatorView = requireView().findViewById<PageIndicatorView>(ViewIds.pageIndicator)
                            pageIndicatorView.visibility = View.GONE
                        }
                        State.SUCCESS -> {
                            val progressBar = requireView().findViewById<ProgressBar>(ViewIds.progressBarbanner)
                            progressBar.visibility = View.GONE
                            val viewPager = requireView().findViewById<ViewPager>(ViewIds.vP_banner)
                            viewPager.visibility = View.VISIBLE
                            val pageIndicatorView = requireView().findViewById<PageIndicatorView>(ViewIds.pageIndicator)
                            pageIndicatorView.visibility = View.VISIBLE

                            // Every SUCCESS emission builds a new adapter from the returned list
                            // and replaces the old one instead of updating it.
                            val adapter = BannerPagerAdapter(
                                viewPager.context,
                                banners = t!!.data!!.list
                            )

                            viewPager.setAdapter(adapter)
                            adapter.notifyDataSetChanged()
                            // After each banner load, the dashboard scrolls back to the top.
                            requireView().findViewById<NestedScrollView>(ViewIds.scroll_view).scrollTo(0,0)
                        }
                        else -> {
                            //ignore it
                        }
                    }
                }
            })

            /**
             * Observe Number of Online App User
             */
            getOnlinePengguna().observe(viewLifecycleOwner, object : Observer<ProgressDto<Int>> {
                // A null payload value is shown as zero, so an emission whose data is null reads
                // "0 Pengguna Online".
                override fun onChanged(t: ProgressDto<Int>?) {
                    val vPenggunaOnline = requireView().findViewById<TextView>(ViewIds.vPenggunaOnline)
                    vPenggunaOnline.text = "${t!!.data ?: 0} Pengguna Online"
                }
            })
        }
    }

    /**
     * The fragment is one shared click listener, and only the SOS button is registered with it.
     * The id check keeps other views from triggering the call flow, and a detached fragment with
     * no activity does nothing.
     */
    override fun onClick(v: View?) {
        activity?.apply {
            if (v?.id == R.id.vBtnSos) {
                // The "Help" event is tracked under "Home Page" before the dialer opens, so the
                // tracking happens even if the user then cancels the call.
                Tracker.track(
                    "Home Page",
                    Tracker.toJson(
                        mapOf(
                            "event" to "Help"
                        )
                    )
                )
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // has to place the call, so no call permission is involved.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "080000000000", null)))
            }
        }
    }

}
