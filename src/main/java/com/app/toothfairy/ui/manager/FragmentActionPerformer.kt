/*
 * Fluent builder for one fragment transaction. The setters return a performer so calls can chain,
 * and a final add or replace commits, optionally to the back stack and with a tag.
 */
package com.app.toothfairy.ui.manager

import android.os.Bundle
import android.util.Pair
import android.view.View

interface FragmentActionPerformer<T> {
    /**
     * The return is nullable, so callers chain with ?.
     */
    fun setBundle(bundle: Bundle?): FragmentActionPerformer<*>?
    fun clearHistory(tag: String?): FragmentActionPerformer<*>?
    fun addSharedElements(sharedElements: MutableList<out Pair<View, String>>?): FragmentActionPerformer<*>?
    fun hasData(passable: Passable<in T>?): FragmentActionPerformer<*>?

    fun add(toBackStack: Boolean)
    fun add(toBackStack: Boolean, tag: String?)
    fun replace(toBackStack: Boolean)
    fun replace(toBackStack: Boolean, tag: String?)

}
