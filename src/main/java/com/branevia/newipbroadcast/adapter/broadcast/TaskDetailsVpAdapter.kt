/*
 * Serves a fixed pair of fragments to a tabbed ViewPager, titled from two string resources. The
 * page count comes from the titles, not the fragment list, so the list must hold at least two
 * fragments.
 */
package com.branevia.newipbroadcast.adapter.broadcast

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.branevia.newipbroadcast.R

class TaskDetailsVpAdapter(fm: FragmentManager,context: Context,fragments: List<Fragment>):FragmentPagerAdapter(fm) {
    private val titles: List<String> = arrayListOf(context.getString(R.string.music_select_play_content), context.getString(R.string.music_execution_area))
    private val fragmentList= fragments
    override fun getItem(position: Int): Fragment =fragmentList[position]
    override fun getCount(): Int= titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
