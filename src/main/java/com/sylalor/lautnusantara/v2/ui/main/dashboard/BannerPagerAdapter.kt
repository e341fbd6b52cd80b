/*
 * Supplies the banner carousel pages for a ViewPager by turning each BannerDTO into an inflated
 * item_banner view with a Glide-loaded image and a tap handler that opens the banner link. The
 * page view itself is the key object: instantiateItem attaches and returns it, isViewFromObject
 * matches it by equality, and destroyItem detaches it.
 */
package com.sylalor.lautnusantara.v2.ui.main.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.dto.BannerDTO

class BannerPagerAdapter(val context: Context, private val banners: List<BannerDTO>) :
    PagerAdapter() {

    override fun getCount(): Int = banners.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    /**
     * The ViewPager calls this for each position it creates, and inflating, binding and attaching
     * happen together here.
     */
    override fun instantiateItem(container: View, position: Int): Any {
        val layoutInflater =
            container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.item_banner, null)

        bindBanner(view, banners[position])

        (container as ViewPager).addView(view)
        return view
    }

    private fun bindBanner(view: View, dto: BannerDTO) {
        /**
         * Show Image
         */
        Glide.with(context)
            .load(dto.images)
            .into(view.findViewById<AppCompatImageView>(ViewIds.img_banner))

        /**
         * Handling Click Event
         */
        view.setOnClickListener {
            // A banner with a null or empty link stays clickable but does nothing; any other link
            // goes to whatever app handles ACTION_VIEW for that URI.
            if (!dto.link.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(dto.link))
                context.startActivity(intent)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }
}
