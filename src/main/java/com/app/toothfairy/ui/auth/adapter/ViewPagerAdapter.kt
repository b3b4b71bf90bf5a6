/*
 * Keeps a pager's pages and tab titles in two parallel lists filled through addFrag and addTitle,
 * which getItem and getPageTitle read by position.
 */
package com.app.toothfairy.ui.auth.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerAdapter(val context: Context, manager: FragmentManager) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mFragmentList = ArrayList<Fragment>()
    /**
     * getCount follows only the page list, so each page needs a title added in the same order, or
     * getPageTitle throws for a position with no title.
     */
    private val mFragmentTitleList = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

    fun addFrag(fragment: Fragment) {
        mFragmentList.add(fragment)
    }

    fun addTitle(title: String) {
        mFragmentTitleList.add(title)
    }
}
