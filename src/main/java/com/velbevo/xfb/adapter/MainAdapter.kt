/*
 * Serves a fixed list of fragments to a ViewPager by position. FragmentPagerAdapter calls getItem
 * only for pages not already held by the FragmentManager.
 */
package com.velbevo.xfb.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * One page per fragment given, in order.
 */
class MainAdapter(fm: FragmentManager, var list: List<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }
}
