/*
 * Turns FragmentHandler calls into transactions on the wrapped androidx FragmentManager. Added or
 * replacing fragments go into placeHolder. Each transaction is committed with
 * commitAllowingStateLoss, so calls made after state is saved do not throw.
 */
package com.app.toothfairy.ui.manager

import android.view.View
import android.util.Pair
import com.app.toothfairy.ui.base.BaseFragment
import javax.inject.Inject

/**
 * FragmentHandler over the activity's fragment placeholder.
 */
class FragmentManager @Inject constructor(
        private val fragmentManager: androidx.fragment.app.FragmentManager,
        private val placeHolder: Int) : FragmentHandler {

    override fun openFragment(baseFragment: BaseFragment?, option: FragmentHandler.Option?, isToBackStack: Boolean,
                              tag: String?, sharedElements: MutableList<out Pair<View, String>>?) {
        if (baseFragment == null) return
        val transaction = fragmentManager.beginTransaction()
        sharedElements?.forEach { transaction.addSharedElement(it.first, it.second) }
        // A null or ADD option falls to add, which puts the fragment over the current one in
        // placeHolder.
        when (option) {
            FragmentHandler.Option.REPLACE -> transaction.replace(placeHolder, baseFragment, tag)
            FragmentHandler.Option.SHOW -> transaction.show(baseFragment)
            FragmentHandler.Option.HIDE -> transaction.hide(baseFragment)
            else -> transaction.add(placeHolder, baseFragment, tag)
        }
        // The tag also names the back stack entry, so clearFragmentHistory can later pop back to
        // it.
        if (isToBackStack) transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }

    override fun showFragment(fragmentToShow: BaseFragment?, vararg fragmentToHide: BaseFragment?) {
        val transaction = fragmentManager.beginTransaction()
        fragmentToHide.forEach { if (it != null) transaction.hide(it) }
        if (fragmentToShow != null) transaction.show(fragmentToShow)
        transaction.commitAllowingStateLoss()
    }

    override fun clearFragmentHistory(tag: String?) {
        // The inclusive pop also removes the entry named tag. A null tag pops the whole back
        // stack.
        fragmentManager.popBackStackImmediate(tag, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
