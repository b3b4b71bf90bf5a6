/*
 * Measures the stored page against the pager's width spec with no height limit, then measures the
 * pager at exactly that page's height. Until a page is stored, it measures like a plain ViewPager.
 */
package com.app.toothfairy.ui.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager as tall as the page last given to measureCurrentView.
 */
class WrapContentViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var currentView: View? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val view = currentView
        if (view == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(view.measuredHeight, MeasureSpec.EXACTLY))
    }

    fun measureCurrentView(view: View?) {
        currentView = view
        // requestLayout applies the new page's height on the next measure pass; passing null
        // restores normal measuring.
        requestLayout()
    }
}
