/*
 * Hosts the four main sections in a ViewPager linked to a TabLayout. setupScreen attaches the
 * pager adapter, creates the tabs from it and adds a listener, then sets the tab icons. Finally it
 * queues the view model's tasks and enqueues LocationWorker. The listener tints the selected tab's
 * icon blue and the previous one grey, and records the selected position. onBackPressed reads that
 * position to return to the first tab before leaving the app.
 */
package com.sylalor.lautnusantara.v2.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.v2.ui.main.account.AccountFragment
import com.sylalor.lautnusantara.v2.ui.main.dashboard.DashboardFragment
import com.sylalor.lautnusantara.v2.ui.main.home.helpcenter.HelpCenterFragment
import com.sylalor.lautnusantara.v2.ui.main.home.information.InformationFragment
import com.sylalor.lautnusantara.worker.LocationWorker
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : SessionActivity() {

	// Lazy, so the view model is only obtained on first use, which is vm.queueTasks() in setupScreen.
	val vm : MainViewModel by lazy {
		getViewModel(MainViewModel::class, null, null)
	}

	override fun getLayoutId(): Int = R.layout.activity_main
    // Written only through setCurrentPosition from onTabSelected. A value of 0 means the first tab
    // is showing.
    private var currentPosition = 0

    // Order must match the adapter's positions 0 to 3. Each icon is picked by tab index.
    private val tabIcons = intArrayOf(
        R.drawable.ic_972_2,
        R.drawable.ic_56,
        R.drawable.ic_57,
        R.drawable.ic_58
    )

	override fun setupScreen(savedInstanceState: Bundle?) {
		super.setupScreen(savedInstanceState)

		vViewPager.adapter = SectionsPagerAdapter(this, supportFragmentManager)
		// Creates one tab per adapter page, with titles from getPageTitle. Icons are set after
		// this call because the tabs exist only from this point.
		vTab.setupWithViewPager(vViewPager)
		vTab.addOnTabSelectedListener(createTabListener())

        val tabCount = vTab.tabCount
        for (i in 0 until tabCount) {
            vTab.getTabAt(i)?.setIcon(tabIcons[i])
        }

		// First access of vm, which triggers the lazy lookup.
		vm.queueTasks()
		LocationWorker.enqueue(this)
	}

    fun setCurrentPosition(position: Int) {
        this.currentPosition = position
    }

    override fun onBackPressed() {
        // From any other tab, back selects tab 0, and the listener then resets currentPosition.
        // For example, on tab 2 the first back goes to tab 0, and a second back closes normally.
        if (currentPosition != 0) vTab.getTabAt(0)?.select()
        else super.onBackPressed()
    }



	inner class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

		override fun getPageTitle(position: Int): CharSequence? {
			return context.getString(
                when (position) {
                    0 -> R.string.beranda
                    1 -> R.string.pusat_bantuan
                    2 -> R.string.info
                    3 -> R.string.akun
                    else -> 0
                }
            )
		}

		/**
		 * The pager asks for a page by position, and each call builds a new fragment instance.
		 */
		override fun getItem(position: Int): Fragment {
			return when (position) {
				0 -> DashboardFragment()
				1 -> HelpCenterFragment()
				2 -> InformationFragment()
				3 -> AccountFragment()
				else -> Fragment()
			}
		}

		override fun getCount(): Int {
			// Fixed at four, matching the four titles, fragments and icons above.
			return 4
		}
	}


    private fun createTabListener(): TabLayout.OnTabSelectedListener {

        return object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // SRC_IN repaints the icon's visible pixels in the given colour, grey here for a
                // tab that loses selection.
                tab?.icon!!.setColorFilter(Color.parseColor("#CFCFCF"), PorterDuff.Mode.SRC_IN)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.icon!!.setColorFilter(Color.parseColor("#3498DB"), PorterDuff.Mode.SRC_IN)
                // Feeds onBackPressed so back knows whether the first tab is showing.
                setCurrentPosition(tab?.position!!)
            }
        }
    }

    companion object {
		fun start(activity: Activity) {
			val intent = Intent(activity, MainActivity::class.java)
			// If MainActivity is already in the task, the activities above it are finished rather
			// than a second copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			activity.startActivity(intent)
		}
	}
}
