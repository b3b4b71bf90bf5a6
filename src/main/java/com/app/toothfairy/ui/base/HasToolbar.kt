/*
 * Declares the toolbar controls a host offers screens: attach, title, color, elevation, and
 * showing the back button or toolbar.
 */
package com.app.toothfairy.ui.base

import androidx.appcompat.widget.Toolbar

interface HasToolbar {
    fun setToolbar(toolbar: Toolbar)
    fun setToolbarTitle(title: Int)
    fun setToolbarTitle(title: CharSequence)
    fun setToolbarColor(color: Int)
    fun setToolbarElevation(isVisible: Boolean)
    fun showBackButton(b: Boolean)
    fun showToolbar(b: Boolean)
}
