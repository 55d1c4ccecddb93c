/*
 * Supplies three tab fragments, home, boss and news in that order, to a ViewPager through
 * FragmentPagerAdapter.
 */
package com.belvenor.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.belvenor.ui.fragments.TabBossFragment
import com.belvenor.ui.fragments.TabHomeFragment
import com.belvenor.ui.fragments.TabNewsFragment

class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    var fragments = ArrayList<Fragment>()

    /**
     * The fragments are built once here, so getItem returns the same instance for a given
     * position.
     */
    init {
        this.fragments.add(TabHomeFragment())
        this.fragments.add(TabBossFragment())
        this.fragments.add(TabNewsFragment())
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }


}
