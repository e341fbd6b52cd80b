package com.sylalor.lautnusantara.v2.ui.main.page.map

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.v2.ui.main.MainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MapActivity : SessionActivity() {
    val vmM: MainViewModel by viewModel()
    override fun getLayoutId(): Int = R.layout.activity_map

    companion object {
        fun start(activity: Activity, index: Int, title: String, img: Int) {
            val intent = Intent(activity, MapActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putString("title", title)
            bundle.putInt("img", img)
            intent.putExtras(bundle)
            // Request code 98 is how the caller recognises this screen's result in
            // onActivityResult.
            activity.startActivityForResult(intent, 98)
        }
    }

    override fun setupScreen(savedInstanceState: Bundle?) {
        super.setupScreen(savedInstanceState)
        vmM.initialize()

        val bundle = Bundle()
        // The extras are copied into a new bundle for the fragment. Missing ints fall back to 0,
        // but a missing "title" throws at !!, so callers should go through start.
        bundle.putInt("index", intent?.getIntExtra("index", 0)!!)
        bundle.putString("title", intent?.getStringExtra("title")!!)
        bundle.putInt("img", intent?.getIntExtra("img", 0)!!)

        val fragment = MapFragment.newInstance()
        fragment.arguments = bundle

        // Add the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding it again would stack a duplicate.
        savedInstanceState ?: supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, fragment)
            commit()
        }
    }
}
