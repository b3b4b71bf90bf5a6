/*
 * Contract for whatever runs fragment transactions. It opens a fragment with an Option, shows one
 * fragment while hiding any others, and clears history for a tag.
 */
package com.app.toothfairy.ui.manager

import android.util.Pair
import android.view.View
import com.app.toothfairy.ui.base.BaseFragment

interface FragmentHandler {
    fun openFragment(
        baseFragment: BaseFragment?,
        option: Option?,
        isToBackStack: Boolean,
        tag: String?,
        sharedElements: MutableList<out Pair<View, String>>?
    )

    fun showFragment(fragmentToShow: BaseFragment?, vararg fragmentToHide: BaseFragment?)

    fun clearFragmentHistory(tag: String?)

    enum class Option {
        ADD, REPLACE, SHOW, HIDE
    }
}
