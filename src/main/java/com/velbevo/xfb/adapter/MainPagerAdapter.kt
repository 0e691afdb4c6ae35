/*
 * Supplies ViewPager pages that are plain ImageViews filled with a colour, one page per entry in
 * colors. instantiateItem returns the page view itself as the key object, so isViewFromObject
 * compares identity and destroyItem removes that same view.
 */
package com.velbevo.xfb.adapter

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velbevo.xfb.R

/**
 * Home banner: exactly two plain coloured pages (MainFragment's dots and auto-scroll expect two).
 */
class MainPagerAdapter(val activity: Activity) : PagerAdapter() {
    /**
     * Colour resource ids, resolved through ContextCompat when a page is built. The number of
     * entries sets the page count.
     */
    private val colors = intArrayOf(R.color.card_blue, R.color.card_violet)

    override fun getCount(): Int {
        return colors.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(activity)
        imageView.setBackgroundColor(ContextCompat.getColor(activity, colors[position]))
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
