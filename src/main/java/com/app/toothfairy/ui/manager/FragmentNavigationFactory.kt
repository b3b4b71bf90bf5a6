/*
 * Makes a new fragment instance on each make call and wraps it in a Performer. Its chained calls
 * set arguments, shared elements or data before add or replace hands the fragment to the
 * FragmentHandler.
 */
package com.app.toothfairy.ui.manager

import android.os.Bundle
import android.view.View
import android.util.Pair
import com.app.toothfairy.ui.base.BaseFragment
import javax.inject.Inject

class FragmentNavigationFactory @Inject constructor(private val fragmentHandler: FragmentHandler) {

    /**
     * newInstance needs a public no-argument constructor on the fragment class.
     */
    fun <T : BaseFragment> make(tClass: Class<T>): FragmentActionPerformer<T> = Performer(tClass.newInstance())

    private inner class Performer<T : BaseFragment>(private val fragment: T) : FragmentActionPerformer<T> {
        private var sharedElements: MutableList<out Pair<View, String>>? = null

        override fun setBundle(bundle: Bundle?) = apply { fragment.arguments = bundle }

        override fun clearHistory(tag: String?) = apply { fragmentHandler.clearFragmentHistory(tag) }

        override fun addSharedElements(sharedElements: MutableList<out Pair<View, String>>?) =
                apply { this.sharedElements = sharedElements }

        // passData runs at once on the new fragment, before any transaction, as with
        // CardFragment's bookingInstance.
        override fun hasData(passable: Passable<in T>?) = apply { passable?.passData(fragment) }

        override fun add(toBackStack: Boolean) = add(toBackStack, null)

        override fun add(toBackStack: Boolean, tag: String?) = open(FragmentHandler.Option.ADD, toBackStack, tag)

        override fun replace(toBackStack: Boolean) = replace(toBackStack, null)

        override fun replace(toBackStack: Boolean, tag: String?) = open(FragmentHandler.Option.REPLACE, toBackStack, tag)

        // Without a tag, the class's simple name tags both the fragment and its back stack entry.
        private fun open(option: FragmentHandler.Option, toBackStack: Boolean, tag: String?) =
                fragmentHandler.openFragment(fragment, option, toBackStack, tag ?: fragment.javaClass.simpleName, sharedElements)
    }
}
