// Stand-in for PageIndicatorView (com.rd, "PageIndicatorView" library), which no served artifact
// holds. Written from this app's callers: the dashboard layout names the ViewPager to follow with
// app:piv_viewPager, and the view draws one dot per page with the current page's dot filled.
package com.rd

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sylalor.lautnusantara.R

class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Number of pages of the followed pager's adapter. */
    var count = 0
        private set

    /** Index of the page the followed pager shows. */
    var selection = 0
        private set

    private val viewPagerId: Int
    private var pager: ViewPager? = null
    private var adapter: PagerAdapter? = null
    private val density = context.resources.displayMetrics.density
    private val radius = 4 * density
    private val step = 16 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val dataObserver = object : DataSetObserver() {
        override fun onChanged() = refresh()
    }

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selection = position
            invalidate()
        }
    }

    private val adapterListener = ViewPager.OnAdapterChangeListener { _, _, newAdapter -> follow(newAdapter) }

    init {
        // Only piv_viewPager is read. Dot size, spacing and colours are fixed in this stub,
        // whereas the library's view takes them from attributes such as piv_radius,
        // piv_selectedColor and piv_unselectedColor.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView)
        viewPagerId = a.getResourceId(R.styleable.PageIndicatorView_piv_viewPager, View.NO_ID)
        a.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pager != null || viewPagerId == View.NO_ID) return
        var v: View = this
        while (pager == null) {
            v = v.parent as? View ?: break
            pager = v.findViewById(viewPagerId)
        }
        pager?.let {
            it.addOnPageChangeListener(pageListener)
            it.addOnAdapterChangeListener(adapterListener)
            follow(it.adapter)
        }
    }

    override fun onDetachedFromWindow() {
        pager?.removeOnPageChangeListener(pageListener)
        pager?.removeOnAdapterChangeListener(adapterListener)
        follow(null)
        pager = null
        super.onDetachedFromWindow()
    }

    private fun follow(newAdapter: PagerAdapter?) {
        adapter?.unregisterDataSetObserver(dataObserver)
        adapter = newAdapter
        newAdapter?.registerDataSetObserver(dataObserver)
        refresh()
    }

    private fun refresh() {
        count = adapter?.count ?: 0
        selection = pager?.currentItem?.coerceIn(0, maxOf(count - 1, 0)) ?: 0
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = (count * step).toInt() + paddingLeft + paddingRight
        val h = (2 * radius + 4 * density).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val start = (width - count * step) / 2 + step / 2
        val cy = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == selection) Color.parseColor("#3498DB") else Color.parseColor("#CFCFCF")
            canvas.drawCircle(start + i * step, cy, radius, paint)
        }
    }
}
